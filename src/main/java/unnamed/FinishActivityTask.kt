package unnamed

import android.app.Activity

/**
 * Closes the capture activity after the capture service was asked to start, so the screen being
 * recorded is the app's, not this activity's.
 */
class FinishActivityTask(private val activity: Activity) : Runnable {
    /**
     * Ends only this activity; nothing else is stopped or released here.
     */
    override fun run() {
        activity.finish()
    }
}
