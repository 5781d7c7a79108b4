package unnamed

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast
import androidx.annotation.DrawableRes

/**
 * All capture features are off by default, except the keyboard inspector.
 */
data class FeatureFlags(
  val insightsViaTouchEvent: Boolean = false,
  val screenshotViaFragmentViewCreated: Boolean = false,
  val screenshotViaOnAttachToWindow: Boolean = false,
  val screenshotViaHierarchyChangeListener: Boolean = false,
  val recordAudioWithMicrophone: Boolean = false,
  @DrawableRes val notificationIconRes: Int = -1,
  val buildIdentifier: String? = null,
  val useDeviceAsBuildIdentifier: Boolean = false,
  val enableKeyboardInspector: Boolean = true
) {
  /**
   * Computed once when the object is built; the annotation lets lint trust checks against API 24.
   */
  @ChecksSdkIntAtLeast(api = Build.VERSION_CODES.N)
  val isAtLeastApi24: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}
