package unnamed

import ai.literal.core.network.workmanager.SyncWorker
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Builds the SyncWorker requests that upload each model, and starts the first upload chain.
 */
class SyncRequester(val context: Context) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope and the other
     * uploads in it.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Only the task's model and data are carried into the work request's input data.
     */
    fun buildRequest(task: SyncRequest): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SyncWorker>()
            .setInputData(SyncRequest.buildInputData(task.model, task.data))
            .build()

    /**
     * Enqueues the upload chain unless work of worker W is still queued or running. Requests carry
     * their worker's class name as a tag, which is what is looked up.
     */
    suspend inline fun <reified W : ListenableWorker> enqueueIfNonePresent(
        noinline collect: suspend (MutableCollection<SyncRequest>) -> Unit
    ) {
        // get() blocks the calling thread until WorkManager answers; finished means succeeded,
        // failed or cancelled, so enqueued, blocked or running work counts as present.
        val present = WorkManager.getInstance(context)
            .getWorkInfosByTag(W::class.java.name).get()
            .any { !it.state.isFinished }
        if (!present) {
            WorkEnqueueLambda(this, collect)(scope)
        }
    }
}
