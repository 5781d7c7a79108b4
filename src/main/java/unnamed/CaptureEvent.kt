package unnamed

/**
 * Published on the broker at every capture state change; type is the new state (see
 * TransitionValidator).
 */
data class CaptureEvent(val type: Int)
