/*
 * Sets the notification's tap action so that tapping the notification sends the capture service's
 * capture request intent.
 */
package unnamed

import ai.literal.core.capture.CaptureService

import androidx.core.app.NotificationCompat

internal class InactiveActions(
    private val service: CaptureService
) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        builder.setContentIntent(service.captureRequestIntent)
    }
}
