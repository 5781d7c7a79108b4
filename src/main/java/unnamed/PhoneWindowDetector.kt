package unnamed

import android.os.Build
import android.util.Log
import android.view.View
import java.lang.reflect.Field
import kotlin.LazyThreadSafetyMode

/**
 * Recognises the DecorView of a PhoneWindow (an activity or dialog window) and reads its Window.
 * The class and field names are chosen by SDK level; both are null when they cannot be loaded.
 */
object PhoneWindowDetector {
    /**
     * NONE skips locking; racing first accesses may both run the loader, which yields the same
     * class.
     */
    private val decorViewClass = lazy(LazyThreadSafetyMode.NONE) {
        val decorViewName = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> "com.android.internal.policy.DecorView"
            Build.VERSION.SDK_INT == Build.VERSION_CODES.M -> "com.android.internal.policy.PhoneWindow\$DecorView"
            else -> "com.android.internal.policy.impl.PhoneWindow\$DecorView"
        }
        try {
            Class.forName(decorViewName)
        } catch (e: Throwable) {
            Log.w("WindowManagerSpy", e)
            null
        }
    }

    /**
     * The DecorView's PhoneWindow: its mWindow field from API 24, the outer instance before.
     */
    val windowField: Lazy<Field?> = lazy(LazyThreadSafetyMode.NONE) {
        val fieldName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) "mWindow" else "this\$0"
        try {
            decorViewClass.value?.getDeclaredField(fieldName)?.apply {
                // Private field; without this, reading it throws IllegalAccessException.
                isAccessible = true
            }
        } catch (e: Throwable) {
            Log.w("WindowManagerSpy", e)
            null
        }
    }

    /**
     * False for every view when the class could not be loaded.
     */
    operator fun contains(view: View): Boolean = decorViewClass.value?.isInstance(view) == true
}
