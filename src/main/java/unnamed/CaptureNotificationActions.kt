/*
 * Adds the capture notification's buttons to a NotificationCompat.Builder when invoked as a
 * function: a pause action only when the service settings report isAtLeastApi24, then a stop
 * action always, each firing the service's pending intents.
 */
package unnamed

import ai.literal.core.R
import ai.literal.core.capture.CaptureService
import androidx.core.app.NotificationCompat

class CaptureNotificationActions(
    private val service: CaptureService
) : (NotificationCompat.Builder) -> Unit {
  override fun invoke(builder: NotificationCompat.Builder) {
    val settings = service.settings
    if (settings.isAtLeastApi24) {
      builder.addAction(
          R.drawable.literal_icon_pause,
          service.getString(R.string.literal_notification_capture_action_pause),
          service.pausePendingIntent
      )
    }
    builder.addAction(
            R.drawable.literal_icon_stop,
            service.getString(R.string.literal_notification_capture_action_stop),
            service.stopPendingIntent
    )
  }
}
