/*
 * Wraps an action string and a start time as an InsightPayload. Its id is startedAt, and its kind
 * comes from a TokenConfig made from a fixed tag and startedAt.
 */
package ai.literal.core.insight.info

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.InsightPayload
import unnamed.TokenConfig

@JsonClass(generateAdapter = true)
data class UiKeyboardVisibilityInsightInfo(
    @Json(name = "action")
    val action: String,
    @Json(name = "started_at")
    val startedAt: String
) : InsightPayload {
    private val eventInfo = TokenConfig("ui_change", startedAt)

    override val id: String
        get() = startedAt

    override val kind: String
        get() = eventInfo.kind

    /**
     * Suspends while a generated adapter, created anew on each call, encodes this object on
     * Dispatchers.IO.
     */
    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        UiKeyboardVisibilityInsightInfoJsonAdapter(moshi).toJson(this@UiKeyboardVisibilityInsightInfo)
    }
}
