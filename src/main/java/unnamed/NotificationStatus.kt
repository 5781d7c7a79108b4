package unnamed

import android.app.Notification
import androidx.core.app.NotificationCompat

/**
 * Adds a line to the SDK's status notification and shows it again: the title, the latest line as
 * its text, and every kept line when expanded.
 */
fun NotificationHelper.addStatusMessage(message: String): Notification {
    // appendMessage updates state, so state is read only after it.
    NotificationHelper.appendMessage(this, state.title, message, 0)
    // Captured once, so the builder lambda uses this state even if state changes later.
    val current = state
    return showNotification(current.id, current.channelId) { builder ->
        builder.setContentTitle(current.title)
        // last() throws NoSuchElementException on an empty list.
        builder.setContentText(current.messages.last())
        builder.setStyle(NotificationCompat.InboxStyle().also { style -> current.messages.forEach { style.addLine(it) } })
        builder.setSmallIcon(current.icon)
        builder.setOngoing(current.ongoing)
        builder.setContentIntent(current.contentIntent)
        current.action?.let { builder.addAction(it) }
    }
}
