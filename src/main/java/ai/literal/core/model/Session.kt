package ai.literal.core.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The session the SDK holds once sdk_session/start succeeds: the server's session id and the id of
 * the team whose routes (teams/{teamId}/...) every later request goes to.
 */
@JsonClass(generateAdapter = true)
data class Session(
    @Json(name = "id")
    val id: String,

    @Json(name = "team_id")
    val teamId: String
)
