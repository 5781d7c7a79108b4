/*
 * When invoked, styles a notification builder for a finished upload: silent, colorized with the
 * success color, with its title and text from resources and a check icon. Unlike the progress
 * builder it is not ongoing and has no bar, and auto-cancel lets a tap dismiss it.
 */
package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

internal class UploadSuccessNotificationBuilder(private val notifier: NotificationHolder): (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.run {
            builder.setColor(notifier.successColor)
            builder.setColorized(true)
            builder.setSilent(true)
            builder.setContentTitle(notifier.context.getString(R.string.literal_video_upload_notifier_success_title))
            builder.setContentText(notifier.context.getString(R.string.literal_video_upload_notifier_text_success_title))
            builder.setAutoCancel(true)
            builder.setShowWhen(false)
            builder.setLocalOnly(true)
            builder.setOnlyAlertOnce(true)
            builder.setSmallIcon(R.drawable.literal_icon_check_circle_outline)
        }
    }
}
