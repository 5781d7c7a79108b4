package ai.literal.core.model.json.sessions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The session part of a session start request: when it started.
 */
@JsonClass(generateAdapter = true)
data class SessionJson(
    @Json(name = "started_at")
    val startedAt: String
)
