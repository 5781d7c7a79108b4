package ai.literal.core.insight.info

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.InsightPayload
import unnamed.TimestampUtils
import unnamed.TokenConfig

/**
 * One sendAnalytics event: its name and values, stamped when it is created.
 */
@JsonClass(generateAdapter = true)
data class AnalyticsInsightInfo @JvmOverloads constructor(
    @Json(name = "name")
    val name: String,
    @Json(name = "values")
    val values: Map<String, *>,
    @Json(name = "started_at")
    val startedAt: String = TimestampUtils.now()
) : InsightPayload {
    /**
     * kind is always "analytics".
     */
    private val eventInfo = TokenConfig("analytics", startedAt)

    /**
     * The id is the timestamp, so two events created with the same startedAt share an id.
     */
    override val id: String
        get() = startedAt

    override val kind: String
        get() = eventInfo.kind

    /**
     * Serialization runs on the IO dispatcher whatever the caller's context.
     */
    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        AnalyticsInsightInfoJsonAdapter(moshi).toJson(this@AnalyticsInsightInfo)
    }
}
