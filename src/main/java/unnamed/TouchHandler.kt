package unnamed

import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView

/**
 * First touch handler of every watched window: a touch down is kept in the touch history with the
 * view under the finger, every touch goes to the gesture detector, then on down the chain.
 */
object TouchHandler : TouchEventHandler {
    override fun handleTouchEvent(event: MotionEvent, next: (MotionEvent) -> KeyResult): KeyResult {
        // Only the first finger's down is kept; later fingers arrive as ACTION_POINTER_DOWN.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            TouchTargetFinder.listener.touchHistory.add(touchDown(event))
        }
        // The detector gets every event, not just downs, since a gesture needs the whole stream.
        TouchTargetFinder.gestureDetector.onTouchEvent(event)
        return next(event)
    }

    private fun touchDown(event: MotionEvent): TouchEventInfo {
        // Raw screen coordinates, so the same point can be searched across several root windows.
        val screenX = event.rawX
        val screenY = event.rawY
        // The newest root view under the finger is searched first, so a dialog wins over the
        // activity below it.
        val view = TouchTargetFinder.listener.rootViews.candidates()
            .firstNotNullOfOrNull { root -> TouchTargetFinder.findTouchedView(root, screenX, screenY) }
        // contentDescription wins; a TextView's text is used only when there is none.
        val description = view?.contentDescription ?: (view as? TextView)?.text
        // Shifts the uptime-based downTime onto wall-clock time.
        val startedAt = System.currentTimeMillis() - SystemClock.uptimeMillis() + event.downTime
        return TouchEventInfo(
            action = "touch_down",
            elementType = view?.javaClass?.simpleName,
            description = description?.toString(),
            x = screenX.toInt(),
            y = screenY.toInt(),
            downTime = event.downTime,
            startedAt = TimestampUtils.fromMillis(startedAt)
        )
    }
}
