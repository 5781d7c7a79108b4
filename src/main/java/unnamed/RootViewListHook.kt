package unnamed

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stands in for WindowManagerGlobal's list of root views: every root view the window manager adds
 * or removes passes through [views], and each listener in [listeners] is told about it.
 */
class RootViewListHook {
    /**
     * Copy-on-write, so a listener may be added from any thread while the main thread notifies.
     */
    val listeners = CopyOnWriteArrayList<ViewChangeListener>()

    /**
     * WindowManagerGlobal adds a root view with add(view) and removes it with remove(index); views
     * copied in with addAll are not reported.
     */
    val views: ArrayList<View> = object : ArrayList<View>() {
        // add(index, element) is not overridden, so it goes unreported.
        override fun add(element: View): Boolean {
            // Stored before listeners hear of it, so a listener reading views finds it.
            val added = super.add(element)
            listeners.forEach { listener -> listener.onViewChanged(element, true) }
            return added
        }

        override fun removeAt(index: Int): View {
            // Removed first; a listener reading views no longer finds it.
            val removed = super.removeAt(index)
            listeners.forEach { listener -> listener.onViewChanged(removed, false) }
            return removed
        }
    }
}
