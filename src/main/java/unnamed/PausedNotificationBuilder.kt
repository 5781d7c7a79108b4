package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

/**
 * Like the initializing notification, but green, with a fixed icon and a status suffix.
 */
internal class PausedNotificationBuilder(
  private val resources: CaptureResources,
  private val statusSuffix: String,
  val callback: (NotificationCompat.Builder) -> Unit,
) : (NotificationCompat.Builder) -> Unit {
  override fun invoke(builder: NotificationCompat.Builder) {
    builder.setAllowSystemGeneratedContextualActions(false)

    builder.setContentTitle(
      ComponentLocator.context.getString(R.string.literal_notification_capture_content_paused_long_description))
    builder.setContentText(null)
    // The suffix is added after a space, so an empty suffix leaves a trailing space.
    builder.setSubText("${ComponentLocator.context.getString(R.string.literal_notification_capture_content_paused)} $statusSuffix")

    builder.setSmallIcon(R.drawable.literal_ic_baseline_fiber_smart_record_24)
    builder.setLargeIcon(resources.beeBitmap)

    builder.setShowWhen(false)
    builder.setAutoCancel(false)

    builder.setColor(resources.greenColor)
    builder.setColorized(true)
    builder.setLocalOnly(true)
    builder.setOngoing(true)

    // Runs last, so the callback can override any of the settings above.
    callback(builder)
  }
}
