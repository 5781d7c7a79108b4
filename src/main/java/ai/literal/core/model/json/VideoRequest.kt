package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST videos: attaches an uploaded blob (by its signed id) to a session as its recording,
 * with the recording's start and end times.
 */
@JsonClass(generateAdapter = true)
data class VideoRequest(
    @Json(name = "session_id")
    val sessionId: String,

    @Json(name = "signed_id")
    val signedId: String,

    @Json(name = "captured_at")
    val capturedAt: String,

    @Json(name = "ended_at")
    val endedAt: String
)
