/*
 * Describes one scroll gesture by its direction, start and end coordinates, and start and end
 * times. Moshi's generated adapter serializes it as an InsightPayload whose id is the start time.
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
data class UiScrollInsightInfo(
    @Json(name = "action")
    val action: String = "scroll",
    @Json(name = "direction")
    val direction: String,
    @Json(name = "initialX")
    val initialX: Int,
    @Json(name = "initialY")
    val initialY: Int,
    @Json(name = "finalX")
    val finalX: Int,
    @Json(name = "finalY")
    val finalY: Int,
    @Json(name = "started_at")
    val startedAt: String,
    @Json(name = "ended_at")
    val endedAt: String
) : InsightPayload {
    /**
     * kind is taken from this TokenConfig, which is built from startedAt and the same tag string
     * the click event uses.
     */
    private val eventInfo = TokenConfig("ui_click", startedAt)

    override val id: String
        get() = startedAt

    override val kind: String
        get() = eventInfo.kind

    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        UiScrollInsightInfoJsonAdapter(moshi).toJson(this@UiScrollInsightInfo)
    }
}
