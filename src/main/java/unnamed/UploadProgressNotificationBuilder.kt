/*
 * When invoked, styles a notification builder for an upload in progress: colorized, soundless and
 * ongoing. Its title includes the progress value, and only-alert-once keeps repeated updates
 * quiet.
 */
package unnamed

import ai.literal.core.R
import androidx.core.app.NotificationCompat

internal class UploadProgressNotificationBuilder(private val notifier: NotificationHolder, private val progress: Int): (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.run {
            builder.setColor(notifier.progressColor)
            builder.setColorized(true)
            builder.setSound(null)
            builder.setContentTitle(notifier.context.getString(R.string.literal_video_upload_notifier_uploading_title, progress))
            builder.setAutoCancel(false)
            builder.setShowWhen(false)
            builder.setLocalOnly(true)
            builder.setOnlyAlertOnce(true)
            builder.setOngoing(true)
            // The bar is determinate with a maximum of 100, so progress is expected to run from 0
            // to 100; a value of 40 fills 40%.
            builder.setProgress(100, progress, false)
            builder.setSmallIcon(R.drawable.literal_icon_upload)
        }
    }
}
