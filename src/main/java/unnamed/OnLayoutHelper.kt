package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.util.WeakHashMap

/**
 * Watches the layout of root views for the soft keyboard: after each layout pass the root
 * window insets say whether the IME is shown, and the callback hears only the changes.
 */
object OnLayoutHelper {
    /**
     * One listener per root view, kept so it can be removed again; views are weak keys.
     */
    private val listeners = WeakHashMap<View, View.OnLayoutChangeListener>()

    fun addOnLayoutChangeListener(view: View, onKeyboardVisibility: (Boolean) -> Unit) {
        val listener = KeyboardLayoutListener(onKeyboardVisibility)
        // WeakHashMap is not thread-safe, so every access holds its lock.
        synchronized(listeners) {
            listeners[view] = listener
        }
        view.addOnLayoutChangeListener(listener)
    }

    fun removeOnLayoutChangeListener(view: View) {
        synchronized(listeners) {
            // A view never registered, or already removed, finds no listener and nothing is
            // detached.
            listeners.remove(view)
        }?.let { listener -> view.removeOnLayoutChangeListener(listener) }
    }

    /**
     * The keyboard starts as hidden, so the first layout reports nothing unless the IME is shown.
     */
    private class KeyboardLayoutListener(
        private val onKeyboardVisibility: (Boolean) -> Unit
    ) : View.OnLayoutChangeListener {
        /**
         * Kept per listener, so each root view has its own keyboard state.
         */
        private var keyboardVisible = false

        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            // No insets before the view is attached: nothing is known yet.
            val insets = ViewCompat.getRootWindowInsets(v) ?: return
            val visible = insets.isVisible(WindowInsetsCompat.Type.ime())
            if (visible != keyboardVisible) {
                keyboardVisible = visible
                // Runs on the thread that lays out the view.
                onKeyboardVisibility(visible)
            }
        }
    }
}
