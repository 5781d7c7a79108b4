/*
 * Implements Application.ActivityLifecycleCallbacks and, in every callback from pre-create to
 * post-destroy, derives a short tag from the activity's class name. Each override computes the
 * same local value on its own, with no state shared between calls and no dependence on the order
 * the system invokes them in. The class is open, so subclasses can override single callbacks; the
 * Pre and Post variants are only invoked by the platform from API 29.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

open class ActivityNameLogger : Application.ActivityLifecycleCallbacks {
  override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
    // The tag removes every occurrence of Activity, not just a suffix: MainActivity gives Main,
    // and ActivityHostActivity gives Host.
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    // simpleName of an anonymous activity class is empty, so the tag is empty too.
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostCreated(activity: Activity, savedInstanceState: Bundle?) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPreStarted(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  /**
   * A class name without Activity in it passes through unchanged, so Home stays Home.
   */
  override fun onActivityStarted(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostStarted(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPreResumed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityResumed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostResumed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPrePaused(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPaused(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostPaused(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPreStopped(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityStopped(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostStopped(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  /**
   * The save-state callbacks receive the outgoing bundle but leave it unchanged.
   */
  override fun onActivityPreSaveInstanceState(activity: Activity, outState: Bundle) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostSaveInstanceState(activity: Activity, outState: Bundle) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPreDestroyed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityDestroyed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

  override fun onActivityPostDestroyed(activity: Activity) {
    val tag = activity.javaClass.simpleName.replace("Activity", "")
  }

}
