package unnamed

import ai.literal.core.R
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

/**
 * Shows the video upload notification: uploading n%, uploaded, or failed. Every state is posted
 * under one id, so each replaces the one before.
 */
class NotificationHolder {
    val context: Context
        get() = ComponentLocator.context

    /**
     * Resolved on every read, so the color follows the current resources.
     */
    val progressColor: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_progress)

    val successColor: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_success)

    /** The failure tint. */
    val failureColor: Int
        get() = ContextCompat.getColor(context, R.color.literal_upload_failure)

    /**
     * progress goes to the builder unchecked.
     */
    fun showProgress(progress: Int) {
        show(UploadProgressNotificationBuilder(this, progress))
    }

    fun showSuccess() {
        show(UploadSuccessNotificationBuilder(this))
    }

    fun showFailure() {
        show(UploadFailureNotificationBuilder(this))
    }

    /** Posts on the upload channel, which NotificationHelper creates with the others. */
    private fun show(style: (NotificationCompat.Builder) -> Unit) {
        ComponentLocator.getNotificationHelper().showNotification(NOTIFICATION_ID, CHANNEL_ID, style)
    }

    companion object {
        const val NOTIFICATION_ID = 300
        /**
         * Must name the channel NotificationHelper creates; from API 26 a post to a missing
         * channel is not shown.
         */
        const val CHANNEL_ID = "literal.upload"
        const val CHANNEL_NAME = "Literal Uploads"
    }
}
