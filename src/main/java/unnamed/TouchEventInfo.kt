package unnamed

import ai.literal.core.insight.info.UiEventInsightInfo

/**
 * A touch down and the view under it, kept in TouchHistory until the gesture it starts is known;
 * action is then set to that gesture.
 */
data class TouchEventInfo(
    var action: String,
    val elementType: String?,
    val description: String?,
    val x: Int,
    val y: Int,
    val downTime: Long,
    val startedAt: String
) {
    /**
     * downTime is left out of the insight; it only matches gestures to touch downs in
     * TouchHistory.
     */
    fun toInsightInfo(): UiEventInsightInfo = UiEventInsightInfo(
        action = action,
        elementType = elementType,
        description = description,
        x = x,
        y = y,
        startedAt = startedAt
    )
}
