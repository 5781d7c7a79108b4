package unnamed

import androidx.work.WorkManager

import com.squareup.moshi.Moshi

import java.util.UUID

import kotlinx.coroutines.launch

public class SessionUploader(
    private val repository: SyncRequester,
    private val moshi: Moshi,
    private val sessionStore: InsightDao
) : SessionRecorder {
    private val sessionManager: Session2
        get() = componentOf()

    init {
        // Fails early when no session manager is registered
        componentOf<Session2>()
    }

    override fun startRecording(payload: InsightPayload, enqueue: Boolean) {
        // The row id this returns is discarded, including the -1 returned when there is no
        // session.
        AnalyticsScope.scope.launch { startRecordingAsync(payload, enqueue) }
    }

    /**
     * Returns the stored insight id, or -1 when there is no session.
     */
    override suspend fun startRecordingAsync(payload: InsightPayload, enqueue: Boolean): Long {
        // Nothing is recorded without an active session
        sessionManager.getSession() ?: return -1

        val insightEntity = Insight(
            kind = payload.kind,
            startedAt = payload.id,
            info = payload.toJson(moshi),
            id = UUID.randomUUID().toString()
        )

        // The upload task uses the id of the stored row, so it points at the saved record.
        val insightId = sessionStore.upsert(insightEntity).localId

        if (enqueue) {
            repository.buildRequest(
                SyncRequest("insight", insightId.toString())
            ).also { workRequest ->
                WorkManager.getInstance(repository.context)
                    .enqueue(workRequest)
            }
        }

        return insightId
    }
}
