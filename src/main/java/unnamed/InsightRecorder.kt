package unnamed

/**
 * Records insight payloads; enqueue also schedules the upload of the stored insight.
 */
interface InsightRecorder {
    /**
     * In InsightEngine this returns before the insight is stored.
     */
    fun recordInsight(payload: InsightPayload, enqueue: Boolean)

    /**
     * Suspending form that resumes with a Long result.
     */
    suspend fun recordInsightAsync(payload: InsightPayload, enqueue: Boolean): Long
}
