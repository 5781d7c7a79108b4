/*
 * Adds two actions to a capture notification. Resume uses the service's resume pending intent, and
 * stop uses its stop pending intent.
 */
package unnamed

import ai.literal.core.R
import ai.literal.core.capture.CaptureService

import androidx.core.app.NotificationCompat

internal class PausedActions(
    private val service: CaptureService
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        // Actions show in the order they are added, so resume comes before stop.
        builder.addAction(
            R.drawable.literal_ic_baseline_play_arrow_24,
            service.getString(R.string.literal_notification_capture_action_resume),
            service.resumePendingIntent
        )
        builder.addAction(
            R.drawable.literal_ic_baseline_stop_24,
            service.getString(R.string.literal_notification_capture_action_stop),
            service.stopPendingIntent
        )
    }
}
