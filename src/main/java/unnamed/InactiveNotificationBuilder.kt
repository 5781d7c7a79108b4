/*
 * Configures a builder for the inactive-capture state. It uses the same ongoing, colorized,
 * local-only setup as the active builder, but with the blue color, a subtext holding only the
 * localized inactive label, and no progress bar. extraConfig is invoked last, so anything it sets
 * wins over these defaults.
 */
package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

class InactiveNotificationBuilder(
    private val config: CaptureResources,
    private val extraConfig: (NotificationCompat.Builder) -> Unit
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        with(builder) {
            setAllowSystemGeneratedContextualActions(false)
            setContentTitle(
                ComponentLocator.context.getString(R.string.literal_notification_capture_content_inactive_long_description)
            )
            setContentText(null)

            setSubText(
                ComponentLocator.context.getString(R.string.literal_notification_capture_content_inactive)
            )
            setSmallIcon(config.getRecordIcon())
            setLargeIcon(config.beeBitmap)
            setShowWhen(false)
            setAutoCancel(false)

            color = config.blueColor
            setColorized(true)
            setLocalOnly(true)

            // Ongoing keeps the notification from being swiped away while capture is idle.
            setOngoing(true)

            extraConfig(this)
        }
    }
}
