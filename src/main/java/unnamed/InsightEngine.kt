/*
 * Records insights. Each payload becomes an Insight row in the DAO under a fresh UUID. Optionally,
 * a WorkManager sync request for that row is queued. recordInsight launches the suspend version on
 * the shared analytics scope and does not wait for it. The suspend version returns the stored
 * local id, or -1 when there is no session.
 */
package unnamed

import androidx.work.WorkManager

import com.squareup.moshi.Moshi

import java.util.UUID

import kotlinx.coroutines.launch

public class InsightEngine(
    private val repository: SyncRequester,
    private val moshi: Moshi,
    private val sessionStore: InsightDao
) : InsightRecorder {
    /**
     * Looked up again on every access rather than cached.
     */
    private val sessionManager: SessionProvider
        get() = componentOf()

    init {
        // Fails early when no session manager is registered
        componentOf<SessionProvider>()
    }

    override fun recordInsight(payload: InsightPayload, enqueue: Boolean) {
        AnalyticsScope.scope.launch { recordInsightAsync(payload, enqueue) }
    }

    override suspend fun recordInsightAsync(payload: InsightPayload, enqueue: Boolean): Long {
        // Nothing is recorded without an active session
        sessionManager.getSession() ?: return -1

        val insightEntity = Insight(
            kind = payload.kind,
            startedAt = payload.id,
            info = payload.toJson(moshi),
            id = UUID.randomUUID().toString()
        )

        // The localId comes from the upserted row and is both sent in the sync request and
        // returned.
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
