package unnamed

import ai.literal.core.model.json.BlobRequest
import ai.literal.core.model.json.BlobResponse
import ai.literal.core.model.json.ScreenRequest
import ai.literal.core.model.json.ScreenResponse
import ai.literal.core.model.json.VideoRequest
import ai.literal.core.model.json.VideoResponse
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/**
 * A retrofit service interface for upload API requests.
 */
internal interface UploadApi {

  /**
   * Relative path, resolved against the Retrofit base URL.
   */
  @POST("direct_uploads")
  suspend fun uploadBlob(
    @Body blob: BlobRequest
  ): Response<BlobResponse>

  /**
   * No path here; the full target URL comes from the caller, so the base URL is bypassed.
   */
  @PUT
  suspend fun putFile(
    @Url url: String,
    @HeaderMap headers: Map<String, String>,
    @Body file: RequestBody
  ): Response<Unit>

  /**
   * Callers get the raw Response and must check the status themselves.
   */
  @POST("screens")
  suspend fun postScreen(
    @Body screenRequest: ScreenRequest
  ) : Response<ScreenResponse>

  @POST("videos")
  suspend fun postVideo(
    @Body videoRequest: VideoRequest
  ) : Response<VideoResponse>
}
