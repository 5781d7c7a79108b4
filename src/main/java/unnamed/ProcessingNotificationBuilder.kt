/*
 * Fills a NotificationCompat builder for the capture-stopping state, taking icon, bitmap and
 * colour from the given CaptureResources and strings from ComponentLocator.context. Because it is
 * a function type, an instance can be passed wherever a builder callback is expected.
 */
package unnamed

import ai.literal.core.R

import androidx.core.app.NotificationCompat

class ProcessingNotificationBuilder(private val owner: CaptureResources): (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.apply {
            setAllowSystemGeneratedContextualActions(false)
            setContentTitle(
                ComponentLocator
                    .context
                    .getString(R.string.literal_notification_capture_content_stopping_long_description))
            setContentText(null)
            setSubText(ComponentLocator.context.getString(R.string.literal_notification_capture_content_stopping))
            setSmallIcon(owner.getRecordIcon())
            setLargeIcon(owner.getBeeBitmap())
            setShowWhen(false)
            setAutoCancel(false)
            setColor(owner.getOrangeColor())
            setColorized(true)
            setLocalOnly(true)
            setOngoing(true)
            // Indeterminate is true, so the max of 100 and progress of 50 are ignored and an
            // animated bar is shown.
            setProgress(100, 50, true)
        }
    }
}
