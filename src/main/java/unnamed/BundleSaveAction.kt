package unnamed

import android.os.Bundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ComponentRegistry.components

suspend fun LiteratorEngine.saveBundleAction(key: String, bundle: Bundle): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveBundle returns.
        saveBundle(components, key, bundle)
    }

/**
 * Sends the event with the AnalyticsReporter held in components, through BundleEventCoroutine.
 */
internal suspend fun saveBundle(components: Map<Class<*>, Any>, key: String, bundle: Bundle) {
    BundleEventCoroutine(components.analyticsReporter(), key, bundle).send()
}

/**
 * The engine's AnalyticsReporter; a missing one is a startup-order error, as in ComponentRegistry.
 */
internal fun Map<Class<*>, Any>.analyticsReporter(): AnalyticsReporter =
    this[AnalyticsReporter::class.java] as AnalyticsReporter?
        ?: throw IllegalStateException("Component ${AnalyticsReporter::class.java} could not be found")
