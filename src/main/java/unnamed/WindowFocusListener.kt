package unnamed

/**
 * Told when a watched window gains or loses focus.
 */
interface WindowFocusListener {
    /**
     * hasFocus is the new state: true on gain, false on loss.
     */
    fun onWindowFocusChanged(hasFocus: Boolean)
}
