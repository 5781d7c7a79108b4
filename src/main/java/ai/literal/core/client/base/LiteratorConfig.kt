package ai.literal.core.client.base

import androidx.annotation.DrawableRes
import okhttp3.Interceptor
import unnamed.NetworkInsightInterceptor

/**
 * Built only through Builder, using builder() or defaultConfig().
 */
class LiteratorConfig private constructor(
  val insightsViaTouchEvent: Boolean,
  @DrawableRes val notificationIconRes: Int,
  val buildIdentifier: String?,
  val useDeviceAsBuildIdentifier: Boolean
) {

  class Builder internal constructor(
    var insightsViaTouchEvent: Boolean = true,
    var notificationIconRes: Int = -1,
    var buildIdentifier: String? = null,
    var useDeviceAsBuildIdentifier: Boolean = false
  ) {

    /**
     * Enable or disable capturing Insights via [android.view.MotionEvent].
     */
    @Deprecated(message = "This method is no longer used and will be removed in a subsequent version.")
    fun insightsViaTouchEvent(enable: Boolean): Builder {
      insightsViaTouchEvent = enable
      return this
    }

    /**
     * Pass in a custom notification icon.
     * Please pass in a white color icon.
     */
    fun notificationIcon(@DrawableRes drawableRes: Int): Builder {
      notificationIconRes = drawableRes
      return this
    }

    /**
     * Instead of using the SDK's internal resolver to fetch your Build's Identifier, customize
     * your own identifier instead when initiating [Literator].
     */
    fun customBuildIdentifier(buildIdentifier: String): Builder {
      this.buildIdentifier = buildIdentifier
      return this
    }

    /**
     * Use the device as the build identifier.
     */
    fun useDeviceAsBuildIdentifier(): Builder {
      this.useDeviceAsBuildIdentifier = true
      return this
    }

    fun build() = LiteratorConfig(
      insightsViaTouchEvent = insightsViaTouchEvent,
      notificationIconRes = notificationIconRes,
      buildIdentifier = buildIdentifier,
      useDeviceAsBuildIdentifier = useDeviceAsBuildIdentifier
    )
  }

  companion object {
    @JvmStatic fun provideNetworkInterceptor(): Interceptor {
      return interceptorLazy.value
    }

    @JvmStatic fun defaultConfig(): LiteratorConfig {
      return builder().build()
    }

    /**
     * Lazy, so every call to provideNetworkInterceptor returns the same interceptor instance.
     */
    private val interceptorLazy = lazy { NetworkInsightInterceptor(emptySet<String>(), true, 3) }

    @JvmStatic fun builder() = Builder()
  }
}
