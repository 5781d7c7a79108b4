/*
 * Starts an SDK session when none is held. It builds a request from build info and the current
 * time, and posts it through SessionApi. On success it stores the response in the session
 * provider, then runs the start task. On failure it posts a failure notifier to the provider's
 * main handler. Status messages are added at the start and at each outcome. All the work runs from
 * execute; executeWithSession only returns EMPTY.
 */
package unnamed

import ai.literal.core.model.Session
import ai.literal.core.model.json.SdkSessionResponse
import ai.literal.core.model.json.sessions.AppJson
import ai.literal.core.model.json.sessions.DeviceJson
import ai.literal.core.model.json.sessions.SdkSessionRequest
import ai.literal.core.model.json.sessions.SessionJson

import android.content.Context
import android.util.Log

import androidx.annotation.CallSuper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

class SessionSync(
    val retrofit: Retrofit,
    context: Context,
    syncRequester: SyncRequester
) : Step<SessionJson> {
    private val tag = SessionSync::class.java.simpleName
    /**
     * The SessionApi implementation is built once per SessionSync from the injected Retrofit
     * instance.
     */
    private val api = retrofit.create(SessionApi::class.java)

    /**
     * These components are looked up once, at construction; the session provider is read before
     * the call and written on success.
     */
    private val state = ComponentRegistry.getComponent(SessionProvider::class)
    private val clientInfo = ComponentRegistry.getComponent(BuildInfo::class)

    override val name: String
        get() = tag
    override val requiresSession: Boolean
        get() = false

    override suspend fun execute(task: SyncRequest): ApiResult<*> {
        return syncSession()
    }

    /**
     * Ignores both the request and the session and returns EMPTY, so a session-bearing call never
     * starts or refreshes a session.
     */
    @CallSuper
    override suspend fun executeWithSession(
        task: SyncRequest,
        session: Session
    ): ApiResult<*> {
        return ApiResult.EMPTY
    }

    private suspend fun syncSession(): ApiResult<*> {
        // Returns EMPTY with no status message or network call when a session already exists, so
        // repeated sync requests don't start a second one.
        if (state.session != null) {
            return ApiResult.EMPTY
        }
        val notifier = ComponentRegistry.getComponent(NotificationHelper::class)
        notifier.addStatusMessage("SDK Session sync")
        // The device block puts deviceName into bootId and deviceId into idfv; the session block
        // carries only the start timestamp.
        val request = SdkSessionRequest(
            app = AppJson(
                sdkVersion = clientInfo.versionName,
                buildNumber = clientInfo.buildIdentifier,
                bundleId = clientInfo.packageName,
                appName = clientInfo.label
            ),
            device = DeviceJson(
                bootId = clientInfo.deviceName,
                idfv = clientInfo.deviceId
            ),
            session = SessionJson(TimestampUtils.now())
        )

        Log.d("Literator", "Attempting to establish new session.")
        // The network call goes through the provider's executeSafely, which turns a thrown
        // exception into a result; the result exposes onSuccess and onFailure.
        val result = ComponentRegistry.getComponent<RetrofitProvider>().executeSafely { api.startSession(request) }
        return result.onSuccess { sdkSessionResponse ->
            state.setSession(sdkSessionResponse)
            // The capture service is started and the callbacks are told on the IO dispatcher, after
            // the in-memory session is set, so they see the session.
            withContext(Dispatchers.IO) {
                SessionStartedTask(state, sdkSessionResponse).run()
            }
            val notifier = ComponentRegistry.getComponent(NotificationHelper::class)
            notifier.addStatusMessage("Create session - success")
        }.onFailure { error ->
            Log.e("Literator", "Failure to create session - ${error.details}")
            // The failure notifier is posted to the provider's main handler, so it runs later on
            // that handler's thread rather than inside this coroutine.
            state.mainHandler.post(SessionFailedNotifier(state, error))
            val notifier = ComponentRegistry.getComponent(NotificationHelper::class)
            notifier.addStatusMessage(error.message ?: "Failed to sync sdk session")
        }
    }
}
