package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of POST sdk_session/start: the new session's id and its team's id.
 */
@JsonClass(generateAdapter = true)
data class SdkSessionResponse(
    @Json(name = "session_id")
    val sessionId: String,

    @Json(name = "team_id")
    val teamId: String
)
