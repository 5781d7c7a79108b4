package unnamed

import ai.literal.core.database.LiteralDatabase
import ai.literal.core.model.Session
import ai.literal.core.model.json.BlobResponse
import ai.literal.core.model.json.VideoRequest
import android.content.Context
import java.io.File
import retrofit2.Retrofit

/**
 * The "video" step: uploads the recording that the task's VideoUpload row names, then posts the
 * video that attaches the blob to its session, and marks the row sent. The upload notification
 * follows it: uploading n%, then uploaded or failed.
 */
class VideoSync(
    retrofit: Retrofit,
    context: Context
) : BlobUploader(
    retrofit,
    context,
    settings = UploadSettings { progress -> ComponentRegistry.getComponent<NotificationHolder>().showProgress(progress) }
) {
    private val uploadApi = retrofit.create(UploadApi::class.java)
    private val provider = ComponentRegistry.getComponent<RetrofitProvider>()
    private val videoDao = ComponentRegistry.getComponent<LiteralDatabase>().videoUploadDao()
    private val notifier = ComponentRegistry.getComponent<NotificationHolder>()

    // The step name is the class's simple name, so renaming VideoSync changes it.
    override val name: String
        get() = VideoSync::class.java.simpleName

    override suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*> {
        // The super call comes first, as @CallSuper on Step requires.
        super.executeWithSession(task, session)
        // A null task.data, or a key with no row, ends the step with a message result before any
        // upload or notification.
        val video = task.data?.let { videoDao.getByKey(it) }
            ?: return ApiResult.MessageResult("No video upload ${task.data}")
        val result = uploadVideo(video)
        if (result.isSuccess) {
            notifier.showSuccess()
        } else {
            notifier.showFailure()
        }
        return result
    }

    /**
     * Blob first, then the video naming it; the row is marked sent only when both succeeded.
     */
    private suspend fun uploadVideo(video: VideoUpload): ApiResult<*> {
        val blob = upload(File(video.localPath), video.contentType)
        if (!blob.isSuccess) {
            return blob
        }
        val blobResponse: BlobResponse = blob.value()
        val request = VideoRequest(video.sessionId, blobResponse.signedId, video.capturedAt, video.endedAt)
        val posted = provider.executeSafely { uploadApi.postVideo(request) }
        if (!posted.isSuccess) {
            return posted.failure()
        }
        video.isNew = false
        // update is blocking and runs its own transaction; it changes no row if the local_id no
        // longer matches.
        videoDao.update(video)
        return posted
    }
}
