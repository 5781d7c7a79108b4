package unnamed

import ai.literal.core.insight.info.UiKeyboardVisibilityInsightInfo

suspend fun sendKeyboardVisibilityInsight(visibility: String, startedAtMillis: Long) {
    val info = UiKeyboardVisibilityInsightInfo(
        visibility,
        formatMillis(startedAtMillis)
    )
    // The time is formatted before sending; the true flag is passed through to send unchanged.
    TouchTargetFinder.insightSender.recordInsightAsync(info, true)
}
