package unnamed

/**
 * The latest touch downs, newest last, so a gesture reported after its touch down (a confirmed
 * tap, a long press, a debounced scroll) can find the view it began on.
 */
class TouchHistory {
    val touchDowns = ArrayDeque<TouchEventInfo>()
    private val lock = Any()

    /**
     * Adds a touch down; past the limit the oldest one is dropped.
     */
    fun add(touchEvent: TouchEventInfo) {
        synchronized(lock) {
            touchDowns.addLast(touchEvent)
            if (touchDowns.size > MAX_TOUCH_DOWNS) {
                touchDowns.removeFirst()
            }
        }
    }

    /**
     * Makes the touch down that began at downTime the latest again, as a gesture goes on from it.
     */
    fun record(downTime: Long) {
        synchronized(lock) {
            // indexOfLast picks the newest entry when two share a downTime.
            val index = touchDowns.indexOfLast { it.downTime == downTime }
            if (index >= 0) {
                // Moving it last also keeps it from being the next one dropped once the limit is
                // passed.
                touchDowns.addLast(touchDowns.removeAt(index))
            }
        }
    }

    fun latest(): TouchEventInfo? = synchronized(lock) { touchDowns.lastOrNull() }

    private companion object {
        /**
         * With 10 kept, an eleventh add drops the oldest.
         */
        const val MAX_TOUCH_DOWNS = 10
    }
}
