package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Coroutine scopes for insight work off the caller's thread; a failed job does not cancel the
 * others.
 */
object AnalyticsScope {
    /**
     * Built once for the process; cancelling it ends all work on scope and sharedScope, and it
     * cannot restart.
     */
    val scope: CoroutineScope = create()

    /** The same scope as [scope], under the name the keyboard insights use. */
    val sharedScope: CoroutineScope
        get() = scope

    /** A new scope of its own, for a component that cancels its work on its own. */
    fun create(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
