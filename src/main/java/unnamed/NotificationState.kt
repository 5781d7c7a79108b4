/*
 * Immutable description of one notification: its id, channel, title, message lines, icon and
 * ongoing flag, plus an optional tap intent and action.
 */
package unnamed

import android.app.PendingIntent

import androidx.core.app.NotificationCompat

data class NotificationState(
    @JvmField val id: Int,
    @JvmField val channelId: String,
    @JvmField val title: String,
    @JvmField val messages: List<String>,
    @JvmField val icon: Int,
    @JvmField val ongoing: Boolean,
    @JvmField val contentIntent: PendingIntent? = null,
    @JvmField val action: NotificationCompat.Action? = null,
)
