package unnamed

import android.app.Activity
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object WindowLifecycleTracker {
    @Volatile var registered = false
        internal set
    val fragmentCallbacks = object : FragmentStateTracker() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            // requireActivity throws if the fragment is not attached.
            val activity = f.requireActivity()
            val window = activity.window
            // The computed label is never used, so nothing is reported here.
            if(WindowCallbackInstaller.installCallback(window)) {
                val label = f::class.java.simpleName.replace("Fragment", "")
            }
        }
    }
    val lifecycle = object : ActivityNameLogger() {
        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            if (activity !is FragmentActivity) {
                Log.w("Literator", "Android X activities and fragments recommended.")
            } else {
                // The second argument true makes child fragment managers send callbacks too.
                activity.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }
        }

        // Unregisters before calling super so fragment callbacks stop before the stop is logged.
        override fun onActivityStopped(activity: Activity) {
            if (activity !is FragmentActivity) {
                Log.w("Literator", "Android X activities and fragments are recommended.")
            } else {
                activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks)
            }
            super.onActivityStopped(activity)
        }
    }
}
