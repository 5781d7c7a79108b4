package unnamed

import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.BlobResponse
import retrofit2.Response

/**
 * Wraps one blob upload request as a deferred suspend call.
 */
internal class BlobUploadSuspend(
  private val uploader: BlobUploader,
  private val blobRequest: BlobRequest,
) : suspend () -> Response<BlobResponse> {
  override suspend operator fun invoke(): Response<BlobResponse> =
    uploader.blobApi.uploadBlob(blobRequest)
}
