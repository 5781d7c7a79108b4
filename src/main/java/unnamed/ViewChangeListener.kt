package unnamed

import android.view.View

/**
 * Told when a root view is added to the window manager (attached true) or removed from it.
 */
interface ViewChangeListener {
    /**
     * One call per addition or removal; attached tells which of the two happened.
     */
    fun onViewChanged(view: View, attached: Boolean)
}
