package unnamed

/**
 * Told when the content view of a watched window changes.
 */
interface ContentChangeListener {
    /**
     * Carries no arguments, so the listener must read the changed content itself.
     */
    fun onContentChanged()
}
