/*
 * Wraps a Window's existing callback so registered handlers see touch events, key events, focus
 * changes and content changes before the original callback does. WindowListenerRegistry installs
 * at most one wrapper per window on first lookup and hands back that wrapper's listener registry;
 * Window.listeners is the entry point. Touch and key events run through a chain where each handler
 * gets a continuation that advances to the next handler and ends at the wrapped callback.
 */
package unnamed

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.Window
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.util.WeakHashMap

class InputInterceptingCallback(private val delegate: Window.Callback) : CallbackWrapper(delegate) {
    class WindowListenerRegistry {
        internal val lock = Any()
        /**
         * Keys and values are weak; the window's own callback field keeps the installed wrapper
         * reachable for as long as the window lives.
         */
        internal val registry = WeakHashMap<Window, WeakReference<InputInterceptingCallback>>()

        /**
         * Runs under the lock, so concurrent lookups for one window install a single wrapper
         * instead of wrapping twice.
         */
        operator fun get(window: Window): ListenerRegistry = synchronized(lock) {
            val existingRef = registry[window]
            val existing = existingRef?.get()

            when {
                existing != null -> existing.listeners
                else -> {
                    val old = window.callback

                    val callback = when {
                        old != null -> InputInterceptingCallback(old).also {
                            window.callback = it
                            registry[window] = WeakReference(it)
                        }
                        else -> {
                            // With no callback to wrap, nothing is installed or recorded and a
                            // detached registry is returned; a later lookup tries again.
                            return ListenerRegistry()
                        }
                    }
                    callback.listeners
                }
            }
        }
    }


    companion object {
        internal val registry = WindowListenerRegistry()
        /**
         * Tries the androidx class first, then the support-library one, and yields null if neither
         * loads.
         */
        private val wrapperClass: Lazy<Class<*>?> = lazy(LazyThreadSafetyMode.NONE) {
            try {
                Class.forName("androidx.appcompat.view.WindowCallbackWrapper")
            } catch (e: Throwable) {
                try {
                    Class.forName("android.support.v7.view.WindowCallbackWrapper")
                } catch (e: Throwable) {
                    null
                }
            }
        }

        /**
         * Null when no wrapper class was found or it has no mWrapped field; otherwise the field is
         * made accessible for reflective reads.
         */
        val wrappedActualCallbackField: Field? by lazy(LazyThreadSafetyMode.NONE) {
            val WindowCallbackWrapper = wrapperClass.value
            when {
                WindowCallbackWrapper != null -> try {
                    WindowCallbackWrapper
                        .getDeclaredField("mWrapped")
                        .apply {
                            this.isAccessible = true
                        }
                } catch (e: Throwable) {
                    null
                }
                else -> null
            }
        }
        val Window.listeners: ListenerRegistry get() = registry[this]
    }

    private val listeners = ListenerRegistry()

    // Each handler receives the next step of the chain; the wrapped callback handles the event last.
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean = when (event) {
        // A null event skips every handler and goes straight to the wrapped callback.
        null -> delegate.dispatchTouchEvent(event)
        else -> {
            // One iterator is shared by every call of next, so each call moves one handler on.
            // With handlers A and B, A runs first; if A calls next, B runs; if B calls next, the
            // delegate dispatches. A handler that returns without calling next stops the chain
            // before the delegate.
            val handlers = listeners.touchHandlers.iterator()
            val next = object : (MotionEvent) -> KeyResult {
                override fun invoke(touchEvent: MotionEvent): KeyResult = when {
                    handlers.hasNext() -> handlers.next().handleTouchEvent(touchEvent, this)
                    delegate.dispatchTouchEvent(touchEvent) -> KeyResult.Consumed
                    else -> KeyResult.IGNORED
                }
            }
            next(event).consumed
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean = when (event) {
        null -> delegate.dispatchKeyEvent(event)
        else -> {
            val handlers = listeners.keyHandlers.iterator()
            val next = object : (KeyEvent) -> KeyResult {
                override fun invoke(keyEvent: KeyEvent): KeyResult = when {
                    handlers.hasNext() -> handlers.next().handleKeyEvent(keyEvent, this)
                    delegate.dispatchKeyEvent(keyEvent) -> KeyResult.Consumed
                    else -> KeyResult.IGNORED
                }
            }
            next(event).consumed
        }
    }

    /**
     * Focus listeners are notified before the wrapped callback, in registry order.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        listeners.focusListeners.forEach { listener ->
            listener.onWindowFocusChanged(hasFocus)
        }
        delegate.onWindowFocusChanged(hasFocus)
    }

    override fun onContentChanged() {
        listeners.contentChangeListeners.forEach { listener ->
            listener.onContentChanged()
        }
        delegate.onContentChanged()
    }
}
