/*
 * Builds a keyboard visibility insight for a widget and records it asynchronously through
 * TouchTargetFinder's insight sender.
 */
package unnamed

import ai.literal.core.insight.info.UiKeyboardVisibilityInsightInfo

suspend fun sendKeyboardVisibilityInsight(insightId: String, widgetHashcode: Long) {
    // The raw widget hashcode is passed through formatHashcode before it goes into the insight.
    val info = UiKeyboardVisibilityInsightInfo(
        insightId,
        formatHashcode(widgetHashcode)
    )
    TouchTargetFinder.insightSender.recordInsightAsync(info, true)
}
