package unnamed

/**
 * Holds the exception that disabled the client; once set, every call is answered with it.
 */
class ErrorState {
    /**
     * Volatile, so a value set on a network thread is seen by every caller.
     */
    @Volatile
    var exception: Exception? = null
}
