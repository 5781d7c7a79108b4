package unnamed

import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope

/**
 * Enqueues one upload chain: session first, then screen, then every task the block adds, so later
 * uploads never start before the session request.
 */
class WorkEnqueueLambda(private val syncRequester: SyncRequester, private val block: suspend (MutableCollection<SyncRequest>) -> Unit) {
    suspend operator fun invoke(scope : CoroutineScope) {
        requireInstance<NotificationHelper>().addStatusMessage(message = "onAppStarted()")
        // A set, so a task the block adds twice is uploaded only once.
        val taskSet = mutableSetOf<SyncRequest>()
        block(taskSet)

        val sessionRequest = syncRequester.buildRequest(SyncRequest("sdk_session", null))
        val screenRequest = syncRequester.buildRequest(SyncRequest("screen", null))
        val insightRequests = taskSet
            .map { syncRequester.buildRequest(it) }

        WorkManager.getInstance(syncRequester.context).beginWith(sessionRequest)
            .then(screenRequest)
            .then(insightRequests)
            .enqueue()
    }
}
