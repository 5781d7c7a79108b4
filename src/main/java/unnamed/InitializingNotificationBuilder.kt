package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

internal class InitializingNotificationBuilder(private val resources: CaptureResources) :
  (NotificationCompat.Builder) -> Unit {
  /**
   * Shown while capture starts: ongoing, not swipeable and kept local to this device.
   */
  override fun invoke(builder: NotificationCompat.Builder) {
    builder.setAllowSystemGeneratedContextualActions(false)

    builder.setContentTitle(
      ComponentLocator.context.getString(R.string.literal_notification_capture_content_initializing_long_description))
    // Setting null clears any text left over when the same builder is reused.
    builder.setContentText(null)
    builder.setSubText(ComponentLocator.context.getString(R.string.literal_notification_capture_content_initializing))

    builder.setSmallIcon(resources.getRecordIcon())
    builder.setLargeIcon(resources.beeBitmap)

    builder.setShowWhen(false)
    builder.setAutoCancel(false)

    builder.setColor(resources.blueColor)
    // setColorized only has a visible effect on some notification types.
    builder.setColorized(true)
    builder.setLocalOnly(true)
    builder.setOngoing(true)
  }
}
