/*
 * Handles a started session. It starts the capture service in the foreground with the init action,
 * posts a notifier for the session id to the main thread, and logs success.
 */
package unnamed

import ai.literal.core.capture.CaptureService
import ai.literal.core.model.json.SdkSessionResponse

import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.content.ContextCompat

internal class SessionStartedTask(
    private val sessionManager: SessionProvider,
    private val response: SdkSessionResponse
) {
    suspend fun run() {
        val session = response.sessionId

        val context = componentOf<Context>()
        val startIntent = Intent(context, CaptureService::class.java)
        startIntent.action = "CaptureService.Init"
        // On newer Android versions, a service started this way must call startForeground shortly
        // after it starts.
        ContextCompat.startForegroundService(context, startIntent)

        sessionManager.mainHandler.post(SessionStartedNotifier(sessionManager, session))

        Log.d("Literator", "Session successfully started. You should see a new notification to start a recording.")
    }
}
