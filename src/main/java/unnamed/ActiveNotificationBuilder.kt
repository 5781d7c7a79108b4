/*
 * Configures a NotificationCompat builder for the active-capture state: ongoing, colorized with
 * the red color, local-only, with an indeterminate progress bar. The subtext is a localized label,
 * a space, then the passed status text. The class is itself a builder function, and extraConfig
 * runs last, so caller settings override these defaults.
 */
package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

class ActiveNotificationBuilder(
    private val config: CaptureResources,
    private val statusText: String,
    private val extraConfig: (NotificationCompat.Builder) -> Unit
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        with(builder) {
            setAllowSystemGeneratedContextualActions(false)
            setContentTitle(
                ComponentLocator.context.getString(R.string.literal_notification_capture_content_active_long_description)
            )
            setContentText(null)

            setSubText(
                ComponentLocator.context.getString(R.string.literal_notification_capture_content_active) + " " + statusText
            )
            setSmallIcon(config.getRecordIcon())
            setLargeIcon(config.beeBitmap)
            setShowWhen(false)
            setAutoCancel(false)

            color = config.redColor
            setColorized(true)
            setLocalOnly(true)

            setOngoing(true)
            // With indeterminate set to true, the max of 100 and progress of 50 are not shown as a
            // fraction; the bar only animates.
            setProgress(100, 50, true)

            extraConfig(this)
        }

    }
}
