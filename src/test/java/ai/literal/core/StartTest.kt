package ai.literal.core

import ai.literal.core.client.Literator
import ai.literal.core.client.base.LiteratorConfig
import ai.literal.core.database.LiteralDatabase
import ai.literal.core.network.workmanager.SyncWorker
import ai.literal.stub.StubServer
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import unnamed.BuildInfo
import unnamed.ComponentRegistry
import unnamed.FeatureFlags
import unnamed.LiteratorEngine
import unnamed.NotificationHelper
import unnamed.RetrofitProvider
import unnamed.InsightRecorder
import unnamed.SessionSync
import unnamed.SyncRequester
import unnamed.WindowLifecycleTracker
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val server = StubServer(TestSdk.TOKEN)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun startRegistersComponentsAndEnqueuesTheFirstSyncChain() {
        val client = TestSdk.start(server, LiteratorConfig.builder().customBuildIdentifier("build-42").build())

        // start returns the Literator object itself.
        assertSame(Literator, client)
        assertEquals(EngineState.READY, LiteratorEngine.state)
        listOf(Context::class.java, BuildInfo::class.java, LiteralDatabase::class.java, InsightRecorder::class.java,
            SyncRequester::class.java, RetrofitProvider::class.java, NotificationHelper::class.java,
            SessionSync::class.java, FeatureFlags::class.java).forEach {
            assertNotNull("$it registered", ComponentRegistry.components[it])
        }
        assertEquals("build-42", ComponentRegistry.get<BuildInfo>().buildIdentifier)
        assertEquals("Sideloaded", ComponentRegistry.get<BuildInfo>().installerName)
        assertTrue(WindowLifecycleTracker.registered)
        val notifications = TestSdk.app.getSystemService(NotificationManager::class.java)
        assertTrue(shadowOf(notifications).allNotifications.isNotEmpty())

        // The chain: sdk_session, then screen; it runs and opens the session on the server.
        TestSdk.awaitUntil("session on the server") { server.sessions().size == 1 }
        val work = WorkManager.getInstance(TestSdk.app).getWorkInfosByTag(SyncWorker::class.java.name).get()
        // At least the two chain requests; later work may add more.
        assertTrue(work.size >= 2)
        // Waits until every request with this tag has succeeded.
        TestSdk.awaitUntil("chain finished") {
            WorkManager.getInstance(TestSdk.app).getWorkInfosByTag(SyncWorker::class.java.name).get()
                .all { it.state == WorkInfo.State.SUCCEEDED }
        }
        val request = server.sessions().single().request
        // The custom identifier reaches the server as build_number.
        assertEquals("build-42", request.getJSONObject("app").getString("build_number"))
    }

    @Test
    fun deviceBuildIdentifierJoinsMakerAndModelOnce() {
        ShadowBuild.setManufacturer("google")
        // The model already starts with the maker, so the maker appears once, capitalised: "Google
        // Pixel 7".
        ShadowBuild.setModel("google Pixel 7")
        TestSdk.start(server, LiteratorConfig.builder().useDeviceAsBuildIdentifier().build())
        assertEquals("Google Pixel 7", ComponentRegistry.get<BuildInfo>().buildIdentifier)

        ShadowBuild.setManufacturer("samsung")
        // The model lacks the maker, so they are joined: "Samsung SM-G991B".
        ShadowBuild.setModel("SM-G991B")
        TestSdk.start(server, LiteratorConfig.builder().useDeviceAsBuildIdentifier().build())
        assertEquals("Samsung SM-G991B", ComponentRegistry.get<BuildInfo>().buildIdentifier)
    }

    @Test
    fun startRefusesBlankTokenAndBackgroundThread() {
        TestSdk.reset()
        assertThrows(IllegalStateException::class.java) {
            // A token of only spaces counts as blank.
            Literator.start(TestSdk.app, "  ", LiteratorConfig.defaultConfig())
        }
        // start is refused off the main thread too.
        val offMain = Executors.newSingleThreadExecutor().submit<Throwable?> {
            runCatching { Literator.start(TestSdk.app, TestSdk.TOKEN, LiteratorConfig.defaultConfig()) }.exceptionOrNull()
        }.get()
        assertTrue(offMain is IllegalStateException)
        // Refused starts leave the engine pending and the registry empty.
        assertEquals(EngineState.PENDING_INIT, LiteratorEngine.state)
        assertTrue(ComponentRegistry.components.isEmpty())
    }

    @Test
    fun secondStartOnlyWarnsAndKeepsTheFirstEngine() {
        TestSdk.start(server)
        val buildInfo = ComponentRegistry.get<BuildInfo>()
        // A second start with another token returns the same client, and BuildInfo stays the
        // first.
        assertSame(Literator, Literator.start(TestSdk.app, "other-token", LiteratorConfig.defaultConfig()))
        assertSame(buildInfo, ComponentRegistry.get<BuildInfo>())
    }

    @Test
    fun callsBeforeStartAreSilentNoOps() {
        TestSdk.reset()
        // Before start these do nothing and throw nothing.
        Literator.sendAnalytics("early", mapOf("a" to 1))
        Literator.startRecordingRequest()
        Literator.pauseRecording()
        Literator.stopRecording()
        assertFalse(Literator.isSessionReady())
        assertNull(shadowOf(TestSdk.app).nextStartedActivity)
        assertNull(shadowOf(TestSdk.app).nextStartedService)
        assertTrue(ComponentRegistry.components.isEmpty())
    }
}
