/*
 * Holds one UI interaction (action, optional element type and description, x/y position, start
 * time) as an InsightPayload. Moshi's generated adapter writes it to JSON under the snake_case
 * keys given below.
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
data class UiEventInsightInfo(
    @Json(name = "action")
    val action: String,
    @Json(name = "element_type")
    val elementType: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "x")
    val x: Int,
    @Json(name = "y")
    val y: Int,
    @Json(name = "started_at")
    val startedAt: String
) : InsightPayload {
    /**
     * Built once per instance from a fixed tag and startedAt, and kind reads from it.
     */
    private val eventInfo = TokenConfig("ui_click", startedAt)

    /**
     * Events whose startedAt strings are equal share an id.
     */
    override val id: String
        get() = startedAt

    override val kind: String
        get() = eventInfo.kind

    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        UiEventInsightInfoJsonAdapter(moshi).toJson(this@UiEventInsightInfo)
    }
}
