package unnamed

import android.app.PendingIntent

import androidx.core.app.NotificationCompat

/**
 * The body is a list of text lines. The pending intent and clear action may be left null.
 */
data class NotificationConfig(
    val notificationId: Int,
    val channelId: String,
    val title: String,
    val body: List<String>,
    val smallIcon: Int,
    val ongoing: Boolean,
    val pendingIntent: PendingIntent? = null,
    val clearAction: NotificationCompat.Action? = null,
)
