/*
 * Styles a notification for a failed upload. It uses the host's failure color, colorized and
 * silent, local only and alerting once, with the failure title, text and upload icon.
 */
package unnamed

import ai.literal.core.R

import androidx.core.app.NotificationCompat

internal class UploadFailureNotificationBuilder(
    private val host: NotificationHolder
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setColor(host.failureColor)
        builder.setColorized(true)
        builder.setSilent(true)
        builder.setContentTitle(ComponentLocator.context.getString(R.string.literal_video_upload_notifier_failed_title))
        builder.setContentText(ComponentLocator.context.getString(R.string.literal_video_upload_notifier_text_failed_title))
        // Tapping the notification dismisses it, and no timestamp is shown.
        builder.setAutoCancel(true)
        builder.setShowWhen(false)
        builder.setLocalOnly(true)
        builder.setOnlyAlertOnce(true)
        builder.setSmallIcon(R.drawable.literal_icon_upload)
    }
}
