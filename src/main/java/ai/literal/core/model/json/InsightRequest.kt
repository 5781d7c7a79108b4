package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST session_insights: one stored insight of a session. info is the insight's own JSON,
 * sent as the string it was stored as.
 */
@JsonClass(generateAdapter = true)
data class InsightRequest(
    @Json(name = "session_id")
    val sessionId: String,

    @Json(name = "id")
    val id: String,

    @Json(name = "kind")
    val kind: String,

    @Json(name = "captured_at")
    val capturedAt: String,

    @Json(name = "info")
    val info: String
)
