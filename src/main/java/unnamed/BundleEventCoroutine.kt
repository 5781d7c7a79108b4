/*
 * Copies each key of a Bundle into an ordered map and reports it under the event name.
 */
package unnamed

import android.os.Bundle

import org.json.JSONObject

internal class BundleEventCoroutine(
    private val reporter: AnalyticsReporter,
    private val eventName: String,
    private val bundle: Bundle
) {
    suspend fun send() {
        val map = LinkedHashMap<String, Any?>(bundle.size())

        // JSONObject.wrap failures turn into the text "Unsupported value" instead of aborting the
        // event.
        bundle.keySet().forEach { key ->
            map[key] = runCatching { JSONObject.wrap(bundle[key]) }.getOrElse { "Unsupported value" }
        }

        reporter.track(eventName, map)
    }
}
