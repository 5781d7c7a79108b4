package unnamed

import ai.literal.core.model.Session
import ai.literal.core.model.json.BlobResponse
import ai.literal.core.model.json.ScreenRequest
import java.io.File
import retrofit2.Retrofit

/**
 * Uploads one screen: its file as a blob through [blobUploader], then the screen that attaches the
 * blob to the session.
 */
class ScreenUploader(
    private val blobUploader: BlobUploader,
    retrofit: Retrofit
) {
    internal val uploadApi: UploadApi = retrofit.create(UploadApi::class.java)
    private val provider = ComponentRegistry.getComponent<RetrofitProvider>()

    /**
     * Returns the first failed result, or the screens result when both calls succeed.
     */
    suspend fun upload(screen: ScreenUpload, session: Session): ApiResult<*> {
        // The blob goes first because the screen request needs its signedId.
        val blob = blobUploader.upload(File(screen.localPath), screen.contentType)
        if (!blob.isSuccess) {
            return blob
        }
        val blobResponse: BlobResponse = blob.value()
        // The session id comes from the session argument, not from the ScreenUpload, so the screen
        // is filed under the caller's session.
        val request = ScreenRequest(session.id, blobResponse.signedId, screen.screenName, screen.capturedAt, screen.uiActionInsightId)
        val posted = provider.executeSafely(ScreenUploadSuspend(this, request))
        if (!posted.isSuccess) {
            return posted.failure()
        }
        return posted
    }
}
