package unnamed

import ai.literal.core.model.json.ScreenRequest
import ai.literal.core.model.json.ScreenResponse
import retrofit2.Response

/**
 * Wraps one screen upload as a no-argument suspend function, so the call can be passed around and
 * run later.
 */
internal class ScreenUploadSuspend(
  private val uploader: ScreenUploader,
  private val screenRequest: ScreenRequest,
) : suspend () -> Response<ScreenResponse> {
  override suspend operator fun invoke(): Response<ScreenResponse> =
    uploader.uploadApi.postScreen(screenRequest)
}
