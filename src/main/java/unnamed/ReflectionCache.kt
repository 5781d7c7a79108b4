/*
 * Looks up the framework's window manager singleton and its private mViews field by reflection,
 * caching each on first access; NONE mode adds no thread synchronization.
 */
package unnamed

import android.os.Build
import android.util.Log

import kotlin.LazyThreadSafetyMode

object ReflectionCache {
    val windowManagerClass = lazy(LazyThreadSafetyMode.NONE) {
        // Above JELLY_BEAN the global class is used; at or below it, the impl class is used.
        val windowManagerName =
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                    "android.view.WindowManagerGlobal"
                else
                    "android.view.WindowManagerImpl"
        try {
            Class.forName(windowManagerName)
        } catch (e: Throwable) {
            Log.w("WindowManagerSpy", e)
            // A failed lookup is logged and gives null, so the two lazies below also become null
            // through their safe calls.
            null
        }
    }

    val windowManagerInstance = lazy(LazyThreadSafetyMode.NONE) {
        // invoke(null) calls a static method, so no receiver object is needed.
        windowManagerClass.value?.getMethod(if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) "getInstance" else "getDefault")?.invoke(null)
    }

    val viewsField = lazy(LazyThreadSafetyMode.NONE) {
        windowManagerClass.value?.getDeclaredField("mViews")?.apply {
            isAccessible = true
        }
    }
}
