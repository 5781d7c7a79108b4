package unnamed

/**
 * The moves a capture may make between its states: 0 initializing, 1 inactive, 2 active,
 * 3 paused, 4 processing, 5 saving. A state may not move to itself, so a repeated start, pause,
 * resume or stop is refused.
 */
object TransitionValidator {
    private val allowed: Map<Int, Set<Int>> = mapOf(
        // Initializing becomes inactive once the session is ready.
        0 to setOf(1),
        // Inactive starts a recording.
        1 to setOf(2),
        // Active pauses or stops.
        2 to setOf(3, 4),
        // Paused resumes or stops.
        3 to setOf(2, 4),
        // Processing saves the result, or goes back to inactive when there is nothing to save.
        4 to setOf(1, 5),
        5 to setOf(1),
    )

    /**
     * A state with no entry gives false, as does any pair not listed, such as 2 to 1.
     */
    fun isAllowed(from: Int, to: Int): Boolean = allowed[from]?.contains(to) == true
}
