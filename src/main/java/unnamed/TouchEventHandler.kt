package unnamed

import android.view.MotionEvent

/**
 * Handles a touch event, with next passing it on along the chain when not handled here.
 */
interface TouchEventHandler {
    /**
     * Calling next passes the event on; not calling it keeps the event from later handlers.
     */
    fun handleTouchEvent(event: MotionEvent, next: (MotionEvent) -> KeyResult): KeyResult
}
