package unnamed

import ai.literal.core.capture.CaptureService

import kotlinx.coroutines.CoroutineScope

class StopCaptureJob(private val service: CaptureService) {
    suspend fun invoke(scope: CoroutineScope) {
        val recorder = service.recorder
        // The recorder is closed before the event type changes and the notification refreshes.
        recorder.close()
        val binder = service.binder
        binder.setCaptureEventType(3)

        service.refreshNotification()
    }
}
