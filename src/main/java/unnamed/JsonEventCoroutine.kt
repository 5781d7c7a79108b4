/*
 * Flattens a JSONObject's top-level keys into a map and reports it as a named event. Values that
 * JSONObject.wrap throws on become "Unsupported value".
 */
package unnamed

import org.json.JSONObject

internal class JsonEventCoroutine(
    private val reporter: AnalyticsReporter,
    private val eventName: String,
    private val json: JSONObject
) {
    suspend fun send() {
        val map = mutableMapOf<String, Any?>()
        json.keys().forEach { key ->
            map[key] = runCatching { JSONObject.wrap(json.get(key)) }.getOrElse { "Unsupported value" }
        }
        reporter.track(eventName, map)
    }
}
