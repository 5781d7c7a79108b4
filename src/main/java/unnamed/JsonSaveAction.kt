package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.ComponentRegistry.components

suspend fun LiteratorEngine.saveJsonAction(key: String, json: JSONObject): Unit =
    withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the caller suspends until saveJson returns.
        saveJson(components, key, json)
    }

/**
 * Sends the event with the AnalyticsReporter held in components, through JsonEventCoroutine.
 */
internal suspend fun saveJson(components: Map<Class<*>, Any>, key: String, json: JSONObject) {
    JsonEventCoroutine(components.analyticsReporter(), key, json).send()
}
