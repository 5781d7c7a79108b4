package unnamed

import ai.literal.core.insight.info.UiScrollInsightInfo
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlin.math.abs

class GestureInsightListener : GestureDetector.SimpleOnGestureListener() {
    val rootViews = SoftReferencePool<View>()
    val touchHistory = TouchHistory()
    val directionUp = "up"
    val directionDown = "down"
    val directionRight = "right"
    val directionLeft = "left"

    /**
     * replay = 1 with DROP_OLDEST makes tryEmit from onScroll never fail; only the newest scroll
     * pair is kept.
     */
    val gestureFlow = MutableSharedFlow<Pair<MotionEvent, MotionEvent>>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        AnalyticsScope.scope.launch {
            gestureFlow.filterNotNull()
                .debounce(500)
                .collect {
                    val (e0, e1) = it
                    // Delta is start minus end, so a finger moving up gives a positive deltaY,
                    // reported as "down".
                    val deltaX = (e0.x - e1.x).toInt()
                    val deltaY = (e0.y - e1.y).toInt()
                    val direction : String
                    // A scroll pair with no movement is treated as a tap.
                    if (deltaX == 0 && deltaY == 0) {
                        onSingleTapConfirmed(e0)
                    } else {
                        // Vertical wins only when strictly larger; equal deltas count as
                        // horizontal.
                        if (abs(deltaX) < abs(deltaY)) {
                            direction = if (deltaY > 0) {
                                directionDown
                            } else {
                                directionUp
                            }
                        } else { // horizontal scrolling
                            direction = if (deltaX > 0) {
                                directionLeft
                            } else {
                                directionRight
                            }
                        }
                        // Shifts uptime-based downTime onto wall-clock time; with now 10000,
                        // uptime 4000 and downTime 3500, the estimate is 9500.
                        val estimatedStart = System.currentTimeMillis() - SystemClock.uptimeMillis() + e0.downTime
                        // Ends at e1.eventTime, when the last reported move happened.
                        val estimatedEnd = System.currentTimeMillis() - SystemClock.uptimeMillis() + e1.eventTime
                        val scrollInsightInfo = UiScrollInsightInfo(
                            direction = direction,
                            initialX = e0.rawX.toInt(),
                            initialY = e0.rawY.toInt(),
                            finalX = e1.rawX.toInt(),
                            finalY = e1.rawY.toInt(),
                            startedAt = TimestampUtils.fromMillis(estimatedStart),
                            endedAt = TimestampUtils.fromMillis(estimatedEnd)
                        )
                        logd { "downTime = ${e0.downTime}; $e0; $e1" }
                        TouchTargetFinder.insightSender.recordInsightAsync(scrollInsightInfo, true)
                    }
                }
        }
    }

    /**
     * Returning false here matters: GestureDetector uses onDown's result, and false may stop later
     * gesture callbacks.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        // Tap types reuse the latest recorded touch; without a prior recorded touch nothing is
        // sent.
        val touchEvent = touchHistory.latest()
        if (touchEvent != null) {
            sendInsight("single_tap", touchEvent)
        } else {
            logd { "received single_tap without corresponding touch down; ${e.downTime}; ${touchHistory.touchDowns.size}" }
        }
        return super.onSingleTapConfirmed(e)
    }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        val touchEvent = touchHistory.latest()
        if (touchEvent != null) {
            sendInsight("double_tap", touchEvent)

        } else {
            logd { "received double_tap without corresponding touch down; ${e.downTime}; ${touchHistory.touchDowns.size}" }
        }
        return super.onDoubleTap(e)
    }

    override fun onLongPress(e: MotionEvent) {
        val touchEvent = touchHistory.latest()
        if (touchEvent != null) {
            sendInsight("long_press", touchEvent)
        } else {
            logd { "received long_press event without corresponding touch down; ${e.downTime}; ${touchHistory.touchDowns.size}" }
        }
    }

    override fun onScroll(e0: MotionEvent?, e1: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        e0 ?: return super.onScroll(null, e1, distanceX, distanceY)
        // Only scrolls add to the history that taps and long presses later read.
        touchHistory.record(e0.downTime)
        // Copies: the framework recycles both events before the debounced collector reads them.
        gestureFlow.tryEmit(MotionEvent.obtain(e0) to MotionEvent.obtain(e1))
        return super.onScroll(e0, e1, distanceX, distanceY)
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return super.onFling(e1, e2, velocityX, velocityY)
    }

    override fun onShowPress(e: MotionEvent) {
        super.onShowPress(e)
    }

    override fun onContextClick(e: MotionEvent): Boolean {
        return super.onContextClick(e)
    }

    fun sendInsight(gestureType: String, touchEvent: TouchEventInfo) {
        // Changes the shared history entry in place, so a later gesture may reuse it with a new
        // action.
        val gestureEvent = touchEvent.apply {
            action = gestureType
        }
        logd{gestureEvent.toString()}
        TouchTargetFinder.insightSender.recordInsight(gestureEvent.toInsightInfo(), true)
        }
}
