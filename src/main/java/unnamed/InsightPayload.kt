package unnamed

import com.squareup.moshi.Moshi

/**
 * One insight to record: its kind, its id, and its JSON form.
 */
interface InsightPayload {
    val kind: String

    val id: String

    /**
     * InsightEngine stores the returned text in the row's info column.
     */
    suspend fun toJson(moshi: Moshi): String
}
