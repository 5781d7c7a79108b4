package unnamed

import ai.literal.core.model.Session

import androidx.annotation.CallSuper

/**
 * A named upload step that can be enabled and runs on a task, with or without a session.
 */
interface Step<S> {
    @CallSuper
    suspend fun execute(task: SyncRequest): ApiResult<*>

    val name: String

    val isEnabled: Boolean

    @CallSuper
    suspend fun executeWithSession(task: SyncRequest, session: Session): ApiResult<*>
}
