package unnamed

import android.app.Activity

/**
 * Closes the capture activity once a permission it asked for was refused.
 */
class PermissionDeniedTask(private val activity: Activity) : Runnable {
    /**
     * Finishes without setting a result, so no outcome is returned here.
     */
    override fun run() {
        activity.finish()
    }
}
