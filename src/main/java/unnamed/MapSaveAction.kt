package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.ComponentRegistry.components

suspend fun LiteratorEngine.saveMapAction(key: String, map: Map<*, *>): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveMap returns.
        saveMap(components, key, map)
    }

/**
 * Sends the event with the AnalyticsReporter held in components, through MapEventCoroutine.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun saveMap(components: Map<Class<*>, Any>, key: String, map: Map<*, *>) {
    MapEventCoroutine(components.analyticsReporter(), key, map as Map<String, Any?>).send()
}
