package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of POST videos: the id the server gave the video.
 */
@JsonClass(generateAdapter = true)
data class VideoResponse(
    @Json(name = "id")
    val id: String
)
