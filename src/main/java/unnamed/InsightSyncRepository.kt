package unnamed

import ai.literal.core.database.LiteralDatabase
import ai.literal.core.model.Session
import ai.literal.core.model.json.InsightRequest
import android.content.Context
import android.util.Log
import com.squareup.moshi.Moshi
import retrofit2.Retrofit

/**
 * The "insight" step: posts the stored insight whose local id the task carries to the session's
 * session_insights, and marks the row sent so unsent() no longer returns it.
 */
class InsightSyncRepository(
    retrofit: Retrofit,
    context: Context,
    moshi: Moshi
) : Step<InsightRequest> {
    private val api = retrofit.create(SessionInsightsApi::class.java)

    override val name: String
        get() = InsightSyncRepository::class.java.simpleName

    /**
     * Insights belong to a session, so SyncWorker runs this step only once one is held.
     */
    override val requiresSession: Boolean
        get() = true

    override suspend fun execute(task: SyncRequest): ApiResult<*> {
        // Looked up per call; with no session yet the task ends with a retry-later message.
        val session = ComponentRegistry.getComponent<SessionProvider>().getSession()
            ?: return ApiResult.MessageResult("$name requires session, but it has not yet been initialized, retry later")
        return executeWithSession(task, session)
    }

    override suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*> {
        // task.data carries the row's local_id as text; null or unparsable data ends with a
        // message.
        val localId = task.data?.toLongOrNull()
            ?: return ApiResult.MessageResult("No insight ${task.data}")
        val insightDao = ComponentRegistry.getComponent<LiteralDatabase>().insightDao()
        // A row that is gone or already sent leaves nothing to post.
        val insight = insightDao.byLocalId(localId).firstOrNull()
        if (insight == null || insight.isProcessing) {
            return ApiResult.EMPTY
        }
        val request = InsightRequest(
            sessionId = session.id,
            id = insight.id,
            kind = insight.kind,
            capturedAt = insight.startedAt,
            info = insight.info
        )
        val result = ComponentRegistry.getComponent<RetrofitProvider>()
            .executeSafely { api.postSessionInsights(request) }
        return result.onSuccess {
            // Set only on success; a failed post leaves the row in unsent() for a later run.
            insight.isProcessing = true
            insightDao.update(insight)
        }.onFailure { error ->
            Log.e(InternalLogTag, "Failure to send insight $localId - ${error.details}")
        }
    }
}
