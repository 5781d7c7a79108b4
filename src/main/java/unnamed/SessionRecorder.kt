package unnamed

/**
 * Records insight payloads; ended marks the payload as closing its record.
 */
interface SessionRecorder {
    fun startRecording(data: InsightPayload, ended: Boolean)

    /**
     * Suspending form that resumes with a Long result.
     */
    suspend fun startRecordingAsync(data: InsightPayload, ended: Boolean): Long
}
