/*
 * Reports an already built map as the named event, passing it on unchanged.
 */
package unnamed

internal class MapEventCoroutine(
    private val reporter: AnalyticsReporter,
    private val eventName: String,
    private val map: Map<String, Any?>
) {
    suspend fun send() {
        reporter.track(eventName, map)
    }
}
