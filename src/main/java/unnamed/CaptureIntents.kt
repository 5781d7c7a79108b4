package unnamed

import ai.literal.core.capture.CaptureService
import ai.literal.core.ui.capture.LiteralActivityCapture
import android.content.Context
import android.content.Intent

/**
 * What the client's recording calls need: the held session, the application context, the
 * activity intent that asks for the capture grant, and the service intents that pause, resume
 * and stop a recording.
 */
object CaptureIntents {
    /**
     * Looked up on every read; throws IllegalStateException until a SessionProvider is registered.
     */
    val session: SessionProvider
        get() = componentOf()

    /**
     * Needs a Context registered under Context itself.
     */
    val context: Context
        get() = ComponentLocator.context

    /** Started from the application context, so it opens a new task. */
    val startIntent: Intent
        get() = Intent(context, LiteralActivityCapture::class.java)
            .setAction("key.action.capture.requested")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /**
     * Each read builds a new Intent, so a caller's changes to one never reach the next.
     */
    val pauseIntent: Intent
        get() = serviceIntent("CaptureService.Pause")

    val resumeIntent: Intent
        get() = serviceIntent("CaptureService.Resume")

    val stopIntent: Intent
        get() = serviceIntent("CaptureService.Stop")

    private fun serviceIntent(action: String): Intent =
        Intent(context, CaptureService::class.java).setAction(action)
}
