package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * Pending intents that start a service, for notification actions. From API 23 they are made
 * immutable, which apps targeting API 31 and later must state.
 */
object ServicePendingIntents {
    fun get(context: Context, requestCode: Int, intent: Intent, flags: Int): PendingIntent {
        // FLAG_IMMUTABLE exists only from API 23, so older devices get the caller's flags
        // unchanged.
        val mutability = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        return PendingIntent.getService(context, requestCode, intent, flags or mutability)
    }
}
