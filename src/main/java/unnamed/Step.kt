package unnamed

import ai.literal.core.model.Session

import androidx.annotation.CallSuper

/**
 * A named upload step that runs on a task, with a session when it requires one.
 */
interface Step<S> {
    @CallSuper
    suspend fun execute(task: SyncRequest): ApiResult<*>

    val name: String

    val requiresSession: Boolean

    @CallSuper
    suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*>
}
