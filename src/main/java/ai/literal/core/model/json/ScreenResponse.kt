package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of POST screens: the id the server gave the screen.
 */
@JsonClass(generateAdapter = true)
data class ScreenResponse(
    @Json(name = "id")
    val id: String
)
