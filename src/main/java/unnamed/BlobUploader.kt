package unnamed

import ai.literal.core.model.Session
import ai.literal.core.model.json.Blob
import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.BlobResponse
import android.content.Context
import androidx.annotation.CallSuper
import java.io.File
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okio.HashingSink
import okio.blackholeSink
import okio.buffer
import okio.source
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber

/**
 * A task that uploads a file
 */
abstract class BlobUploader constructor(
    retrofit: Retrofit,
    context: Context,
    legacyRetrofit: Retrofit = ComponentLocator.getComponent<RetrofitProvider>().plainRetrofit,
    protected val settings: UploadSettings
) : Step<BlobResponse> {
    /**
     * Subclasses may override this to use a different API, but the file PUT in finishUpload always
     * goes through legacyBlobApi.
     */
    internal open val blobApi: UploadApi = retrofit.create(UploadApi::class.java)
    private val legacyBlobApi: UploadApi = legacyRetrofit.create(UploadApi::class.java)
    private val provider = ComponentLocator.getComponent<RetrofitProvider>()

    override val requiresSession: Boolean = true

    @CallSuper
    override suspend fun execute(task: SyncRequest): ApiResult<*> {
        Timber.d("Starting IMAGE upload")
        return ApiResult.EmptyResult.EMPTY
    }

    @CallSuper
    override suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*> {
        Timber.d("Uploading file")
        return ApiResult.EmptyResult.EMPTY
    }

    /**
     * Two-phase upload: register the blob's metadata, then PUT the bytes to the location the
     * server returns. Returns the first failed result, or the uploadBlob result when both succeed.
     */
    suspend fun upload(file: File, fileType: String): ApiResult<*> {
        val rawRequestBody = file.asRequestBody()
        // The body is only read during the PUT in finishUpload, so the file is read twice in
        // total: once for the hash below and once for the upload.
        val requestBody = ProgressRequestBody(rawRequestBody, settings)
        val byteCount = file.length()
        // The whole file is streamed through MD5 into a discarding sink, and the hash is encoded
        // as base64.
        val digest = file
            .source()
            .buffer()
            .use { source ->
                HashingSink.md5(blackholeSink()).use { hashingSink ->
                    source.readAll(hashingSink)
                    hashingSink.hash.base64()
                }
            }
        Timber.d("is finding blob location for ${file.absolutePath}")
        val request = BlobRequest(Blob(byteCount, digest, fileType, file.name))

        val blob = provider.executeSafely(BlobUploadSuspend(this, request))

        if (!blob.isSuccess) {
            return blob.failure()
        }
        val uploaded = finishUpload(file, blob.value(), requestBody)
        if (!uploaded.isSuccess) {
            return uploaded.failure()
        }
        return blob
    }

    suspend fun finishUpload(
        file: File,
        blobResponse: BlobResponse,
        blobBody: RequestBody
    ): ApiResult<*> {
        Timber.d("is uploading blob to ${blobResponse.directUpload} for ${file.absolutePath}")
        // Only headers the server supplied are sent; a null value is left out rather than sent
        // empty.
        val headers = mutableMapOf<String, String>().apply {
            blobResponse.directUpload.headers.contentMd5?.let {
                put("Content-MD5", it)
            }
            blobResponse.directUpload.headers.contentType?.let {
                put("Content-Type", it)
            }
        }
        // The PUT uses the server-provided URL and goes through legacyBlobApi, not blobApi.
        val fileResponse = provider.executeSafely {
            legacyBlobApi.putFile(blobResponse.directUpload.url, headers, blobBody)
        }

        return fileResponse.onSuccess {
            Timber.d("is uploaded ${file.path} to ${blobResponse.directUpload}")
        }
    }
}

/**
 * True for a call answered with a 2xx response that has a body.
 */
internal val ApiResult<*>.isSuccess: Boolean
    get() = this is ApiResult.SuccessResult && (data as? Response<*>)?.let { it.isSuccessful && it.body() != null } == true

/**
 * The body of a call for which [isSuccess] holds.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ApiResult<*>.value(): T = ((this as ApiResult.SuccessResult).data as Response<T>).body()!!

/**
 * A failed call as a result the worker counts as failed: a response that is not 2xx, or has no
 * body, becomes a MessageResult; an exception or a message stays as it is.
 */
@Suppress("UNCHECKED_CAST")
internal fun ApiResult<*>.failure(): ApiResult<*> =
    if (this is ApiResult.SuccessResult) {
        ApiResult.MessageResult(errorOf(this as ApiResult<Response<*>>)?.message ?: "Empty response body")
    } else {
        this
    }
