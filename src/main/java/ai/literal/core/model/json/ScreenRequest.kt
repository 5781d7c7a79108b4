package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST screens: attaches an uploaded blob (by its signed id) to a session as a screen.
 * uiActionInsightId links the insight that triggered the screen, when there is one.
 */
@JsonClass(generateAdapter = true)
data class ScreenRequest(
    @Json(name = "session_id")
    val sessionId: String,

    @Json(name = "signed_id")
    val signedId: String,

    @Json(name = "screen_name")
    val screenName: String,

    @Json(name = "captured_at")
    val capturedAt: String,

    @Json(name = "ui_action_insight_id")
    val uiActionInsightId: Long?
)
