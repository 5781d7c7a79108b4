package ai.literal.core

/**
 * Declaration order sets the ordinals (PENDING_INIT 0, READY 1), so reordering changes ordinal()
 * and compareTo.
 */
enum class EngineState {
    PENDING_INIT,
    READY
}
