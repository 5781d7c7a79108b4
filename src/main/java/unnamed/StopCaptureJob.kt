/*
 * Stops the service's recorder, sets the binder's capture event type to 3, then triggers the
 * service's recording event, in that order.
 */
package unnamed

import ai.literal.core.capture.CaptureService

import kotlinx.coroutines.CoroutineScope

class StopCaptureJob(private val service: CaptureService) {
    suspend fun invoke(scope: CoroutineScope) {
        val recorder = service.recorderLazy.value
        recorder.stopRecording()
        val binder = service.binder
        binder.captureEventType = 3

        service.onRecordingEvent()
    }
}
