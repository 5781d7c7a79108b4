/*
 * Observes fragment lifecycle events, from pre-attach through view creation, start, resume, pause,
 * stop, state saving and view teardown to detach, once an instance is registered with a
 * FragmentManager. Every callback derives a short name from the fragment's class in the same way
 * and then hands off to the base implementation. The class is open, so a subclass can override any
 * stage and still reach the shared behaviour through super.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

open class FragmentStateTracker: FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
        // Removes every occurrence of "Fragment" from the runtime subclass's simple name. For
        // example, HomeFragment becomes Home, and FragmentListFragment becomes List.
        val name = f.javaClass.simpleName.replace("Fragment", "")

        // The library's base callbacks have empty bodies, so this super call changes nothing at
        // runtime. It keeps each override a plain pass-through.
        super.onFragmentPreAttached(fm, f, context)
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentAttached(fm, f, context)
    }

    /**
     * Runs before the fragment's own onCreate. savedInstanceState is null on a first creation and
     * non-null when the fragment is being restored.
     */
    override fun onFragmentPreCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentPreCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentCreated(fm, f, savedInstanceState)
    }

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentActivityCreated(fm, f, savedInstanceState)
    }

    /**
     * v is the view that the fragment's onCreateView returned.
     */
    override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentStarted(fm, f)
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentResumed(fm, f)
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentPaused(fm, f)
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentStopped(fm, f)
    }

    /**
     * outState is the bundle the fragment is saving into, and it is passed through unchanged.
     */
    override fun onFragmentSaveInstanceState(fm: FragmentManager, f: Fragment, outState: Bundle) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentSaveInstanceState(fm, f, outState)
    }

    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentViewDestroyed(fm, f)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentDestroyed(fm, f)
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        val name = f.javaClass.simpleName.replace("Fragment", "")

        super.onFragmentDetached(fm, f)
    }
}
