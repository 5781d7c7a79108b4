/*
 * Runs one background sync job in which the input data names a model key, that key selects a sync
 * step from a fixed map, and the step runs on the IO dispatcher. Steps that need a session first
 * ask the registry's SessionProvider for one, and the run fails if none exists yet. Each step
 * outcome is mapped to a WorkManager success or failure, and no path in runSync returns retry.
 */
package ai.literal.core.network.workmanager

import ai.literal.core.model.Session
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ApiResult
import unnamed.ComponentRegistry
import unnamed.ScreenComponent
import unnamed.SessionProvider
import unnamed.SessionSync
import unnamed.VideoSync
import unnamed.InsightSyncRepository
import unnamed.Step
import unnamed.SyncRequest

class SyncWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    /**
     * Keys must match the literal_model input value, and each value is fetched from
     * ComponentRegistry when the worker is constructed and cast unchecked to Step<Any>.
     */
    val handlers: Map<String, Step<Any>> = linkedMapOf(
        "sdk_session" to ComponentRegistry.get(SessionSync::class.java) as Step<Any>,
        "insight" to ComponentRegistry.get(InsightSyncRepository::class.java) as Step<Any>,
        "screen" to ComponentRegistry.get(ScreenComponent::class.java) as Step<Any>,
        "video" to ComponentRegistry.get(VideoSync::class.java) as Step<Any>
    )

    override suspend fun doWork(): Result {
        val model = inputData.getString("literal_model") ?: throw IllegalStateException("Sync model type not specified.")
        val task = SyncRequest(model, inputData.getString("literal_data"))
        // first throws NoSuchElementException if the model matches no key, and that throw happens
        // outside runSync's catch.
        return handlers.entries.first { it.key == task.model }.let {
            runSync(it.value, task)
        }
    }

    suspend fun runSync(handler: Step<Any>, task: SyncRequest) = withContext(Dispatchers.IO + CoroutineName(WORKER_NAME)) {
        try {
            val result = if (handler.requiresSession) {
                // This handler needs the current session before it can run
                val session: Session? = (ComponentRegistry.get(SessionProvider::class.java) as SessionProvider).getSession()
                // A missing session becomes a MessageResult, which the when below maps to failure
                // rather than retry.
                if (session == null) {
                    ApiResult.MessageResult("${handler::class.java.simpleName} requires session, but it has not yet been initialized, retry later")
                } else {
                    handler.executeWithSession(task, session)
                }
            } else {
                handler.execute(task)
            }
            return@withContext when (result) {
                is ApiResult.SuccessResult<*> -> {
                    Result.success()
                }
                is ApiResult.ExceptionResult<*> -> {
                    Result.failure()
                }
                // EmptyResult counts as success, the same as a SuccessResult.
                ApiResult.EmptyResult -> {
                    Result.success()
                }
                is ApiResult.MessageResult -> {
                    Result.failure()
                }
            }
        } catch (e: Exception) {
            return@withContext Result.failure()
        }
    }

    companion object {
        const val WORKER_NAME = "SyncWorker"
        @JvmField
        var failureCount = 0
    }
}
