package unnamed

import ai.literal.core.insight.info.UiWindowChangeInfo
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat

object TouchTargetFinder {
    val insightSender : InsightRecorder = requireInstance()
    val appState : FeatureFlags = requireInstance()
    val listener = GestureInsightListener()
    val gestureDetector : GestureDetectorCompat = GestureDetectorCompat(requireInstance<Context>(), listener)

    fun reportWindowChange(added: Boolean, label: String) {
        val changeType = if (added) "window_added" else "window_removed"
        val windowChangeInfo = UiWindowChangeInfo(
            action = changeType,
            windowType = label,
            startedAt = TimestampUtils.now()
        )

        insightSender.recordInsight(windowChangeInfo, enqueue = true)
    }

    /**
     * Walks down from view to the deepest view under the screen point, preferring input views; a
     * point exactly on an edge counts as outside.
     */
    fun findTouchedView(view: View, screenX: Float, screenY: Float): View? {
        val globalRect = Rect()
        view.getGlobalVisibleRect(globalRect)

        // Bounds are strict, so a touch on the left or top edge returns null.
        if (globalRect.left < screenX && screenX < globalRect.right
            && globalRect.top < screenY && screenY < globalRect.bottom) {
            // touch is within the bounds of this view
            val candidateInput = isInputView(view)
            // An input view stops the search here, even if a child would also match.
            if (candidateInput) {
                return view
            }
        } else {
            // touch is not within the bounds of this view
            return null
        }
        // A plain view under the point is returned even when it is not an input view.
        if (view !is ViewGroup) {
            return view
        }
        val children = view.childCount
        if (children > 0) {
            for (i in 0 until children) {
                val childView = view.getChildAt(i)
                val foundInput = findTouchedView(childView, screenX, screenY)
                // A non-input child hit is ignored so a later sibling input view can still win;
                // otherwise the group itself is returned.
                if (foundInput != null && isInputView(foundInput)) {
                    return foundInput
                }
            }
        }
        return view
    }

    fun isInputView(view: View): Boolean {
        // && binds tighter than ||, so the hint check applies only to LinearLayout.
        return view is TextView || view is ImageView || view is LinearLayout && ReflectionUtil.hasMethod(view,"getHint")
    }
}
