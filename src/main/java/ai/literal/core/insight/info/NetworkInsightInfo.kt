package ai.literal.core.insight.info

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Response
import unnamed.InsightPayload
import unnamed.TimestampUtils
import unnamed.TokenConfig

/**
 * One HTTP call seen by NetworkInsightInterceptor: the interceptor fills in the request's method,
 * url and headers and the duration, onCompleted the response code or the failure.
 */
class NetworkInsightInfo(
    @JvmField val enabled: Boolean,
    @JvmField var method: String?,
    @JvmField val startedAt: Long,
    @JvmField var url: HttpUrl?
) : InsightPayload {

    /**
     * The default-argument form the Java interceptor calls: each set bit of mask makes the
     * matching argument fall back to its default (2: no method, 4: started now, 8: no url).
     */
    constructor(
        enabled: Boolean,
        method: String?,
        startedAt: Long,
        url: HttpUrl?,
        mask: Int,
        @Suppress("UNUSED_PARAMETER") marker: Any?
    ) : this(
        enabled,
        if (mask and 2 != 0) null else method,
        if (mask and 4 != 0) System.currentTimeMillis() else startedAt,
        if (mask and 8 != 0) null else url
    )

    /**
     * Set by the interceptor after construction. It stays null when no headers were recorded.
     */
    @JvmField
    var headers: Headers? = null

    /**
     * Milliseconds from startedAt until the response or the failure.
     */
    @JvmField
    var duration: Long = 0L

    /**
     * Null until onCompleted receives a response.
     */
    @JvmField
    var responseCode: Int? = null

    @JvmField
    var error: String? = null

    /**
     * Built once from startedAt, so id and kind never change. id is the formatted timestamp, not
     * the millisecond count.
     */
    private val eventInfo = TokenConfig("network", TimestampUtils.fromMillis(startedAt))

    override val id: String
        get() = eventInfo.startedAt

    override val kind: String
        get() = eventInfo.kind

    /**
     * Records into info the code of response, or error when the call failed.
     */
    fun onCompleted(response: Response?, info: NetworkInsightInfo, error: Exception?) {
        // Writes into info, which need not be this object. Each call overwrites both fields, so a
        // call without a response clears an earlier code.
        info.responseCode = response?.code
        // Both fields are set when a response and an error are passed together.
        info.error = error?.toString()
    }

    /**
     * Null fields (no response code after a failure, no error after a response) are left out.
     */
    override suspend fun toJson(moshi: Moshi): String = withContext(Dispatchers.IO) {
        // Copied to a local so the smart cast holds inside the lambda while headers remains a var.
        val requestHeaders = headers
        // Insertion order is the key order in the JSON. Repeated headers become one entry with
        // their values joined by ", ".
        val fields = linkedMapOf<String, Any?>(
            "enabled" to enabled,
            "method" to method,
            "url" to url?.toString(),
            "headers" to requestHeaders?.names()?.associateWith { requestHeaders.values(it).joinToString(", ") },
            "started_at" to id,
            "duration" to duration,
            "response_code" to responseCode,
            "error" to error
        )
        // started_at is written from id, the formatted timestamp, and duration as a number.
        moshi.adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        ).toJson(fields)
    }
}
