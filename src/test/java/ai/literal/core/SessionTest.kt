package ai.literal.core

import ai.literal.core.client.Literator
import ai.literal.core.client.base.LiteratorSessionCallback
import ai.literal.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ApiResult
import unnamed.ClientDisabledException
import unnamed.ComponentRegistry
import unnamed.RetrofitProvider
import unnamed.SessionApi
import kotlinx.coroutines.runBlocking
import ai.literal.core.model.json.sessions.AppJson
import ai.literal.core.model.json.sessions.DeviceJson
import ai.literal.core.model.json.sessions.SdkSessionRequest
import ai.literal.core.model.json.sessions.SessionJson

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server = StubServer(TestSdk.TOKEN)
    private val started = mutableListOf<String>()
    private val failed = mutableListOf<String>()
    /**
     * Records every callback call, in order.
     */
    private val callback = object : LiteratorSessionCallback {
        override fun onSessionStarted(url: String) { started += url }
        override fun onSessionFailed(failureReason: String) { failed += failureReason }
    }

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun sessionStartsOnTheServerAndTellsTheCallbackAndTheService() {
        val client = TestSdk.start(server)
        client.setSessionCallback(callback)
        // The session opens in the background, so it is not ready right after start.
        assertFalse(client.isSessionReady())

        TestSdk.awaitUntil("session callback") { started.isNotEmpty() }
        val session = server.sessions().single()
        // The url argument carries the server's session id.
        assertEquals(listOf(session.id), started)
        assertTrue(client.isSessionReady())
        assertEquals(TestSdk.app.packageName, session.request.getJSONObject("app").getString("bundle_id"))
        // A started session also inits the capture service.
        val service = shadowOf(TestSdk.app).nextStartedService
        assertEquals("CaptureService.Init", service.action)
        assertTrue(failed.isEmpty())
    }

    @Test
    fun refusedSessionTellsTheCallbackWhy() {
        server.refuseSessions = true
        TestSdk.start(server).setSessionCallback(callback)

        TestSdk.awaitUntil("failure callback") { failed.isNotEmpty() }
        // The failure reason includes the HTTP status.
        assertTrue(failed.single().contains("403"))
        assertTrue(started.isEmpty())
        assertFalse(Literator.isSessionReady())
    }

    @Test
    fun removedCallbackHearsNothing() {
        val client = TestSdk.start(server)
        client.setSessionCallback(callback)
        // Removed before the session starts, so no call should reach it.
        client.removeSessionCallback(callback)

        TestSdk.awaitUntil("session") { client.isSessionReady() }
        assertTrue(started.isEmpty())
        assertTrue(failed.isEmpty())
    }

    @Test
    fun refusedTokenDisablesTheClient() {
        TestSdk.start(server, token = "wrong-token").setSessionCallback(callback)
        TestSdk.awaitUntil("failure callback") { failed.isNotEmpty() }
        assertTrue(failed.single().contains("401"))

        // Later calls fail at once, without reaching the server.
        val provider = ComponentRegistry.get<RetrofitProvider>()
        val api = provider.retrofit.create(SessionApi::class.java)
        val request = SdkSessionRequest(AppJson("1", null, "p", "a"), DeviceJson("d", "i"), SessionJson("t"))
        // executeSafely returns an ExceptionResult instead of throwing.
        val later = runBlocking { provider.executeSafely { api.startSession(request) } }
        assertTrue((later as ApiResult.ExceptionResult).exception is ClientDisabledException)
        // Only the first, refused start request reached the server.
        assertEquals(1, server.requests().count { it.path.endsWith("sdk_session/start") })
        assertTrue(server.sessions().isEmpty())
    }
}
