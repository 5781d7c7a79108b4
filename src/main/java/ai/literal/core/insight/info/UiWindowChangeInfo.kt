/*
 * Models a window-change insight as a Moshi-serializable payload. Its id is the start timestamp,
 * and its kind comes from a TokenConfig built from "ui_change" and that timestamp.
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
data class UiWindowChangeInfo(
    @Json(name="action")
    val action: String = "window_added",

    @Json(name="window_type")
    val windowType: String,

    @Json(name="started_at")
    val startedAt: String,
) : InsightPayload{
    override val kind: String
        get() = event.kind
    override val id: String
        get() = startedAt
    val event = TokenConfig("ui_change", startedAt)

    /**
     * The generated adapter runs on the IO dispatcher, so callers must be in a coroutine.
     */
    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        UiWindowChangeInfoJsonAdapter(moshi).toJson(this@UiWindowChangeInfo)
    }
}
