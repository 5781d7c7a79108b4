package ai.literal.core

import ai.literal.core.client.Literator
import ai.literal.core.client.base.LiteratorClient
import ai.literal.core.client.base.LiteratorConfig
import ai.literal.core.database.LiteralDatabase
import ai.literal.stub.StubServer
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.BuildInfo
import unnamed.ComponentRegistry
import unnamed.LiteratorEngine
import unnamed.SessionProvider
import unnamed.WindowLifecycleTracker

/**
 * Starts the SDK the way a host app does, against the stub server, with the process-wide state of
 * an earlier test cleared first (Robolectric keeps static state between tests).
 */
object TestSdk {
    const val TOKEN = "test-token"

    val app: Application get() = RuntimeEnvironment.getApplication()

    fun reset() {
        ComponentRegistry.components.clear()
        // Private, so it is cleared by reflection.
        staticField(Literator::class.java, "engine").set(null, null)
        // Back to pending, so the next start runs in full.
        LiteratorEngine.state = EngineState.PENDING_INIT
        BuildInfo.instance = null
        staticField(WindowLifecycleTracker::class.java, "registered").set(null, false)
        // Not closed: closing races Room's opening of it on a worker of the earlier test and deadlocks.
        staticField(LiteralDatabase::class.java, "instance").set(null, null)
        // Work left by an earlier test is cancelled, so it neither runs nor counts as queued.
        (staticField(WorkManagerImpl::class.java, "sDefaultInstance").get(null) as WorkManagerImpl?)?.run {
            // result.get() blocks until the cancel and prune have taken effect.
            cancelAllWork().result.get()
            pruneWork().result.get()
        }
        // Both instances are cleared so the next getInstance builds a fresh one.
        staticField(WorkManagerImpl::class.java, "sDelegatedInstance").set(null, null)
        staticField(WorkManagerImpl::class.java, "sDefaultInstance").set(null, null)
        // Without this, AppInitializer would treat its initializers as already run and skip them.
        staticField(AppInitializer::class.java, "sInstance").set(null, null)
    }

    /** What the host's merged manifest does before Application.onCreate: starts WorkManager. */
    fun startWorkManager() {
        // The authority must match the provider's authority in the merged manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "ai.literal.core.androidx-startup")
    }

    fun start(server: StubServer, config: LiteratorConfig = LiteratorConfig.defaultConfig(), token: String = TOKEN): LiteratorClient {
        reset()
        // commit, not apply, so the endpoint is written before start reads it.
        app.getSharedPreferences("literal_settings", Context.MODE_PRIVATE).edit()
            .putString("endpoint", server.baseUrl).commit()
        startWorkManager()
        return Literator.start(app, token, config)
    }

    /** Starts the SDK and waits until the server has opened its session. */
    fun startWithSession(server: StubServer, config: LiteratorConfig = LiteratorConfig.defaultConfig()): LiteratorClient =
        start(server, config).also { awaitUntil("session") { ComponentRegistry.get<SessionProvider>().hasSession() } }

    /** Runs the main looper and waits for background work until condition holds. */
    fun awaitUntil(what: String, timeoutMs: Long = 20_000, condition: () -> Boolean) {
        // A wall-clock deadline; the 20 s default covers the background work.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Idling runs posted main-thread work; background work advances during the sleep.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        // fail throws, so a caller never continues past a timeout.
        fail("timed out waiting for $what")
    }

    private fun staticField(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
}
