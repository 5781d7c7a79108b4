package unnamed

import android.util.Log

/**
 * Tag shared by every SDK log line, so one filter shows them all.
 */
const val InternalLogTag = "Literator"

/** Debug log under the SDK's tag; the message is built only when the call runs. */
inline fun logd(message: () -> String) {
    Log.d(InternalLogTag, message())
}
