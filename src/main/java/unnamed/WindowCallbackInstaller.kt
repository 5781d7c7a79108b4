package unnamed

import android.os.Build
import android.util.Log
import android.view.View
import android.view.Window
import kotlin.LazyThreadSafetyMode
import java.lang.ref.WeakReference

object WindowCallbackInstaller {
    fun installCallback(window: Window): Boolean {
        // The lock makes check-and-replace atomic, so two callers cannot wrap one window twice.
        synchronized(InputInterceptingCallback.registry.lock) {
            val windowCallback = window.callback
            // Already wrapped: false tells the caller nothing new was installed.
            if(windowCallback is InputInterceptingCallback) {
                return false
            }
            // Wraps the current callback, so one the app set since an earlier install keeps
            // receiving window events.
            val lbCallback = InputInterceptingCallback(windowCallback)
            window.callback = lbCallback
            InputInterceptingCallback.registry.registry[window] = WeakReference(lbCallback)
            return true
        }
    }

    // restrict this code to API version 19 and up
    val viewListHook: Lazy<RootViewListHook> = lazy(LazyThreadSafetyMode.NONE) {
        val queue = RootViewListHook()
        // Copies the current views into the queue's list and swaps that list into the global
        // field, so later views land in the queue.
        val hookFunction: (ArrayList<View>) -> ArrayList<View> = { viewList: ArrayList<View> ->
            queue.views.addAll(viewList)
            queue.views
        }
        // Below API 19 the queue is returned unhooked and stays empty.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return@lazy queue
        try {
            val windowManagerGlobal = ReflectionCache.windowManagerInstance.value
            windowManagerGlobal?.run {
                val windowViewsField = ReflectionCache.viewsField.value
                windowViewsField?.apply {
                    @Suppress("UNCHECKED_CAST")
                    val globalViews = get(windowManagerGlobal) as ArrayList<View>
                    set(windowManagerGlobal, hookFunction(globalViews))
                }
            }
        } catch (e: Throwable) {
            Log.w("WindowManagerSpy", e)
        }
        queue
    }
}
