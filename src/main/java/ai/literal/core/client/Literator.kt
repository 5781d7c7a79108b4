/*
 * Holds the single process-wide SDK entry point: start builds one LiteratorEngine from the
 * application, token and config, and every other client method does nothing until that engine
 * exists. Session callbacks are added to or removed from the SessionProvider looked up in
 * ComponentRegistry, under that provider's lock. Recording controls first check that
 * CaptureIntents has a session, then fire the matching prepared intent, or log a warning.
 * Analytics calls pass the key and payload to the engine on a coroutine, so start must run first,
 * on the main thread.
 */
package ai.literal.core.client

import ai.literal.core.EngineState
import ai.literal.core.client.base.LiteratorClient
import ai.literal.core.client.base.LiteratorConfig
import ai.literal.core.client.base.LiteratorSessionCallback
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AnalyticsScope
import unnamed.saveBundleAction
import unnamed.CaptureIntents
import unnamed.ComponentRegistry
import unnamed.FeatureFlags
import unnamed.saveJsonAction
import unnamed.LiteratorEngine
import unnamed.saveMapAction
import unnamed.SessionProvider

object Literator : LiteratorClient {

    /**
     * Volatile so that the unsynchronized null checks in the client methods see the engine as soon
     * as start assigns it.
     */
    @Volatile
    private var engine: LiteratorEngine? = null

    /**
     * Synchronized serializes concurrent start calls, so only one engine is built; JvmStatic lets
     * Java call Literator.start directly.
     */
    @JvmStatic
    @Synchronized
    fun start(
        application: Application,
        accessToken: String,
        literatorConfig: LiteratorConfig
    ) : LiteratorClient {
        // The checks run in order: an existing engine wins, so a repeat call returns the same
        // client without checking the token or the thread. A blank token then throws
        // IllegalStateException through error, before the main-thread check.
        when {
            engine != null -> {
                Log.w("Literator", "Literator already initialized, ignoring start request.")
                return Literator
            }
            accessToken.isBlank() -> error("Access token is required.")
            Looper.myLooper() != Looper.getMainLooper() -> throw IllegalStateException("SDK must be initialized from main thread.")
        }

        // Only logs when the engine state is not PENDING_INIT; construction goes on whatever the
        // state is.
        when (LiteratorEngine.state) {
            EngineState.PENDING_INIT -> { /* no-op */
            }
            else -> Log.w("Literator", "Literator SDK already initialized")
        }

        // The touch-event flag is fixed to false here; the config's own insightsViaTouchEvent
        // value is not read.
        val featureFlags = FeatureFlags(
            insightsViaTouchEvent = false,
            notificationIconRes = literatorConfig.notificationIconRes,
            buildIdentifier = literatorConfig.buildIdentifier,
            useDeviceAsBuildIdentifier = literatorConfig.useDeviceAsBuildIdentifier
        )

        // This is the only assignment of engine; until it runs, every override below returns
        // early.
        engine = LiteratorEngine(application, accessToken, featureFlags)

        return Literator
    }

    override fun setSessionCallback(callback: LiteratorSessionCallback) {
        when (engine) {
            null -> return
        }
        // runCatching swallows any failure of the registry lookup or the add, so a failed
        // registration is silent.
        runCatching {
            val session = ComponentRegistry.get<SessionProvider>()
            synchronized(session) {
                session.callbacks.add(callback)
            }
        }
    }

    override fun removeSessionCallback(callback: LiteratorSessionCallback) {
        when (engine) {
            null -> return
        }
        runCatching {
            val session = ComponentRegistry.get<SessionProvider>()
            synchronized(session) {
                session.callbacks.remove(callback)
            }
        }
    }

    override fun isSessionReady(): Boolean {
        return when {
            engine != null -> ComponentRegistry.get<SessionProvider>().hasSession()
            else -> false
        }
    }

    override fun startRecordingRequest() {
        when (engine) {
            null -> return
        }
        // Without a session the request is only logged, and no intent is sent.
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording start requested, but session was not initialized.")
        } else {
            // Starting launches an activity with startIntent, whereas pause, resume and stop send
            // intents to a service.
            ContextCompat.startActivity(CaptureIntents.context, CaptureIntents.startIntent, null)
        }
    }

    override fun resumeRecording() {
        when (engine) {
            null -> return
        }
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording resume requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.resumeIntent)
        }
    }

    override fun pauseRecording() {
        when (engine) {
            null -> return
        }
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording pause requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.pauseIntent)
        }
    }

    override fun stopRecording() {
        when (engine) {
            null -> return
        }
        if (!CaptureIntents.session.hasSession()) {
            Log.w("Literator", "Recording stop requested, but session was not initialized.")
        } else {
            CaptureIntents.context.startService(CaptureIntents.stopIntent)
        }
    }

    override fun sendAnalytics(key: String, bundle: Bundle) {
        // Reading the volatile field once into a local gives the coroutine a fixed non-null
        // engine, and the call returns before the save runs.
        val engine = engine ?: return
        AnalyticsScope.scope.launch { engine.saveBundleAction(key, bundle) }
    }

    override fun sendAnalytics(key: String, map: Map<String, Any>) {
        val engine = engine ?: return
        AnalyticsScope.scope.launch { engine.saveMapAction(key, map) }
    }

    override fun sendAnalytics(key: String, jsonProperties: JSONObject) {
        val engine = engine ?: return
        AnalyticsScope.scope.launch { engine.saveJsonAction(key, jsonProperties) }
    }
}
