package unnamed

import ai.literal.core.R
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * Shows the video upload notification: uploading n%, uploaded, or failed. Every state is posted
 * under one id, so each replaces the one before.
 */
class NotificationHolder {
    val context: Context
        get() = ComponentLocator.context

    val progressColor: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_progress)

    val successColor: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_success)

    /** The failure tint. */
    val color: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_failure)

    fun showProgress(progress: Int) {
        show(UploadProgressWork(this, progress))
    }

    fun showSuccess() {
        show(UploadSuccessWork(this))
    }

    fun showFailure() {
        show(UploadFailureWork(this))
    }

    private fun show(style: (NotificationCompat.Builder) -> Unit) {
        val helper = ComponentLocator.getNotificationHelper()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that exists already changes nothing.
            helper.createChannel(NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW))
        }
        helper.showNotification(NOTIFICATION_ID, CHANNEL_ID, style)
    }

    companion object {
        const val NOTIFICATION_ID = 300
        const val CHANNEL_ID = "literal.upload"
        const val CHANNEL_NAME = "Literal Uploads"
    }
}
