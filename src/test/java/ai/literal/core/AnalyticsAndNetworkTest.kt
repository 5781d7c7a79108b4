package ai.literal.core

import ai.literal.core.client.Literator
import ai.literal.core.client.base.LiteratorConfig
import ai.literal.core.database.LiteralDatabase
import ai.literal.stub.StubServer
import android.graphics.Point
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import kotlinx.coroutines.job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsScope
import unnamed.ComponentRegistry
import unnamed.NetworkInsightInterceptor
import java.net.ConnectException
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class AnalyticsAndNetworkTest {
    /**
     * Each test gets its own server, started before and stopped after it.
     */
    private val server = StubServer(TestSdk.TOKEN)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /** The info object of the one insight of [kind] on the server, once it has arrived. */
    private fun awaitInfo(kind: String, name: String? = null): JSONObject {
        var info: JSONObject? = null
        // Insights arrive through background sync, so this polls. singleOrNull gives null for zero
        // or several matches, so a duplicate keeps it waiting until the timeout fails the test.
        TestSdk.awaitUntil("$kind insight $name") {
            info = server.insights().map { it.body }.filter { it.getString("kind") == kind }
                .map { JSONObject(it.getString("info")) }
                .singleOrNull { name == null || it.optString("name") == name }
            info != null
        }
        // Non-null here, because awaitUntil only returns once the condition held and otherwise
        // fails.
        return info!!
    }

    private fun unsent() = runBlocking { ComponentRegistry.get<LiteralDatabase>().insightDao().unsent() }

    /**
     * A snapshot of the jobs running on the scope right now.
     */
    private fun analyticsJobs() = AnalyticsScope.scope.coroutineContext.job.children.toSet()

    /** Runs [action] and waits for the work it launched on AnalyticsScope (gesture collectors never end). */
    private fun runAndDrain(action: () -> Unit) {
        // Jobs already running are left out, since joining a never-ending collector would hang.
        val before = analyticsJobs()
        action()
        runBlocking { (analyticsJobs() - before).joinAll() }
    }

    /** Starts the SDK with the server refusing the session, and waits until it has been refused. */
    private fun startWithoutSession() {
        server.refuseSessions = true
        TestSdk.start(server)
        // Waits only until the refused start request has reached the server.
        TestSdk.awaitUntil("refused session") { server.requests().any { it.path.endsWith("sdk_session/start") } }
    }

    @Test
    fun analyticsEventsOfEachFormReachTheServerAsInsights() {
        TestSdk.startWithSession(server)
        val bundle = Bundle().apply {
            putString("screen", "home")
            putInt("count", 3)
            putStringArrayList("tags", arrayListOf("a", "b"))
        }
        Literator.sendAnalytics("from_bundle", bundle)
        Literator.sendAnalytics("from_map", mapOf("plan" to "pro", "seats" to 5, "trial" to false))
        Literator.sendAnalytics("from_json", JSONObject().put("level", 7).put("nested", JSONObject().put("x", "y")))

        val fromBundle = awaitInfo("analytics", "from_bundle").getJSONObject("values")
        assertEquals("home", fromBundle.getString("screen"))
        assertEquals(3, fromBundle.getInt("count"))
        // The string list arrives as a JSON array in the same order.
        assertEquals("[\"a\",\"b\"]", fromBundle.getJSONArray("tags").toString())
        val fromMap = awaitInfo("analytics", "from_map").getJSONObject("values")
        assertEquals("pro", fromMap.getString("plan"))
        assertEquals(5, fromMap.getInt("seats"))
        assertFalse(fromMap.getBoolean("trial"))
        val fromJson = awaitInfo("analytics", "from_json")
        assertEquals(7, fromJson.getJSONObject("values").getInt("level"))
        assertEquals("y", fromJson.getJSONObject("values").getJSONObject("nested").getString("x"))
        // The JSON form of an event also gets a started_at.
        assertTrue(fromJson.getString("started_at").isNotEmpty())
        val session = server.sessions().single()
        // Every insight of the run carries the one session's id.
        server.insights().forEach { assertEquals(session.id, it.body.getString("session_id")) }
    }

    /** A Bundle value that JSONObject.wrap cannot even look at: its equals throws. */
    private class Unreadable : Parcelable {
        /**
         * Throws on any comparison, while hashCode stays usable.
         */
        override fun equals(other: Any?): Boolean = throw IllegalStateException("unreadable")
        override fun hashCode() = 0
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
    }

    @Test
    fun bundleValueThatCannotBeReadIsSentAsUnsupported() {
        TestSdk.startWithSession(server)
        val bundle = Bundle().apply {
            putString("kept", "yes")
            putParcelable("bad", Unreadable())
            // JSONObject.wrap answers null (no failure) for a Parcelable it has no JSON form for, so it is left out.
            putParcelable("point", Point(1, 2))
        }
        Literator.sendAnalytics("odd", bundle)
        val values = awaitInfo("analytics", "odd").getJSONObject("values")
        assertEquals("yes", values.getString("kept"))
        assertEquals("Unsupported value", values.getString("bad"))
        // A value left out of the map is dropped, not sent as Unsupported.
        assertFalse(values.has("point"))
    }

    @Test
    fun sentInsightIsMarkedAndNoLongerUnsent() {
        TestSdk.startWithSession(server)
        Literator.sendAnalytics("once", mapOf("a" to 1, "b" to 2))
        awaitInfo("analytics", "once")
        // The row is marked sent after the server has it, so it is awaited separately.
        TestSdk.awaitUntil("row marked sent") { unsent().isEmpty() }
    }

    @Test
    fun eventWithoutSessionIsNotStored() {
        startWithoutSession()
        // Drained first, so no store attempt can still be pending when absence is checked.
        runAndDrain { Literator.sendAnalytics("too_early", mapOf("a" to 1, "b" to 2)) }
        assertTrue(unsent().isEmpty())
        assertTrue(server.insights().isEmpty())
    }

    @Test
    fun hostCallIsRecordedAsNetworkInsight() {
        TestSdk.startWithSession(server)
        val client = OkHttpClient.Builder().addInterceptor(LiteratorConfig.provideNetworkInterceptor()).build()
        val url = "${server.baseUrl}host/missing?q=1"
        // The stub has no such path, so the call gets a 404, which is still recorded.
        client.newCall(Request.Builder().url(url).header("X-Host", "app").build()).execute().use {
            assertEquals(404, it.code)
        }
        val info = awaitInfo("network")
        assertEquals("GET", info.getString("method"))
        assertEquals(url, info.getString("url"))
        assertEquals(404, info.getInt("response_code"))
        assertEquals("app", info.getJSONObject("headers").getString("X-Host"))
        // A fast local call may take zero milliseconds, hence >=.
        assertTrue(info.getLong("duration") >= 0)
        assertFalse(info.has("error"))
    }

    @Test
    fun interceptorForSomeHostsRecordsOnlyCallsToThem() {
        TestSdk.startWithSession(server)
        val client = OkHttpClient.Builder().addInterceptor(NetworkInsightInterceptor(setOf("127.0.0.1"), true)).build()
        val kept = "${server.baseUrl}host/kept"
        // The localhost call reaches the same server but a different host. It goes first, so if it
        // were recorded, awaitInfo would see two insights and time out.
        for (url in listOf(kept.replace("127.0.0.1", "localhost"), kept)) {
            client.newCall(Request.Builder().url(url).build()).execute().close()
        }
        assertEquals(kept, awaitInfo("network").getString("url"))
    }

    @Test
    fun failedHostCallIsRecordedAndStillThrows() {
        TestSdk.startWithSession(server)
        // Binds a free port and closes it at once, so connecting there is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val client = OkHttpClient.Builder().addInterceptor(LiteratorConfig.provideNetworkInterceptor()).build()
        val thrown = assertThrows(ConnectException::class.java) {
            client.newCall(Request.Builder().url("http://127.0.0.1:$closedPort/x").build()).execute()
        }
        val info = awaitInfo("network")
        // The error is recorded as the exception's toString.
        assertEquals(thrown.toString(), info.getString("error"))
        assertFalse(info.has("response_code"))
        assertTrue(info.has("duration"))
    }

    @Test
    fun hostCallWithoutSessionPassesUnrecorded() {
        val client = OkHttpClient.Builder().addInterceptor(LiteratorConfig.provideNetworkInterceptor()).build()
        // use closes each response, so connections are not leaked between calls.
        val call = { client.newCall(Request.Builder().url("${server.baseUrl}host/x").build()).execute().use { it.code } }
        // Not started at all, then started with the session refused.
        TestSdk.reset()
        assertEquals(404, call())
        startWithoutSession()
        // Waits for any work the call launched before checking that nothing was stored.
        runAndDrain { assertEquals(404, call()) }
        assertTrue(unsent().isEmpty())
        assertTrue(server.insights().isEmpty())
    }
}
