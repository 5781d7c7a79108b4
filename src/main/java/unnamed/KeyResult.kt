package unnamed

/**
 * Outcome of a step in the input chain of InputInterceptingCallback; consumed is what the window
 * callback returns.
 */
enum class KeyResult(val consumed: Boolean) {
    /**
     * The window callback returns true, reporting the event as handled.
     */
    Consumed(true),
    IGNORED(false)
}
