package unnamed

import ai.literal.core.database.LiteralDatabase
import ai.literal.core.model.Session
import ai.literal.core.model.json.SdkSessionResponse
import ai.literal.stub.StubServer
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.room.Room
import com.squareup.moshi.Moshi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The "video" and "screen" steps against the stub server, each called the way SyncWorker calls an
 * enabled step: executeWithSession with the held session, off the main thread.
 */
@RunWith(RobolectricTestRunner::class)
class UploadStepsTest {
    private val token = "test-token"
    private lateinit var server: StubServer
    private lateinit var app: Application
    private lateinit var database: LiteralDatabase
    private lateinit var session: Session

    @Before
    fun setUp() {
        server = StubServer(token)
        server.start()
        app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("literal_settings", Context.MODE_PRIVATE).edit()
            .putString("endpoint", server.baseUrl).commit()
        ComponentRegistry.components.clear()
        val moshi = ComponentRegistry.getOrPut<Moshi> { Moshi.Builder().build() }
        ComponentRegistry.getOrPut<Context> { app }
        database = ComponentRegistry.getOrPut<LiteralDatabase> {
            Room.inMemoryDatabaseBuilder(app, LiteralDatabase::class.java).build()
        }
        val held = ComponentRegistry.getOrPut<Session2> { Session2(app, moshi) }
        val provider = ComponentRegistry.getOrPut<RetrofitProvider> { RetrofitProvider(token, moshi) }
        ComponentRegistry.getOrPut<NotificationHelper> { NotificationHelper(app) }
        ComponentRegistry.getOrPut<NotificationHolder> { NotificationHolder() }
        ComponentRegistry.getOrPut<SessionSyncService> { SessionSyncService(provider.retrofit, app) }
        ComponentRegistry.getOrPut<ScreenComponent> {
            ScreenComponent(provider.retrofit, app, InsightSyncRepository(provider.retrofit, app, moshi), ScreenComponent.ScreenComponentFactory())
        }
        held.setSession(startSession())
        session = held.session!!
    }

    @After
    fun tearDown() {
        database.close()
        server.stop()
    }

    /** Opens a session on the stub directly, so only the upload steps run through the SDK. */
    private fun startSession(): SdkSessionResponse {
        val body = JSONObject().put("app", JSONObject()).put("device", JSONObject()).put("session", JSONObject())
        val request = Request.Builder().url(server.baseUrl + "api/v1/sdk_session/start")
            .header("Authorization", "Bearer $token")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        val answer = OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
        return SdkSessionResponse(answer.getString("session_id"), answer.getString("team_id"))
    }

    private fun file(name: String, size: Int): File =
        File(app.filesDir, name).apply { writeBytes(ByteArray(size) { (it * 31 % 251).toByte() }) }

    private fun uploadNotification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(NotificationHolder.NOTIFICATION_ID)

    private fun calls(): List<String> = server.requests().map { "${it.method} ${it.path.substringAfter("/api/v1/teams/${session.teamId}/")} ${it.status}" }

    @Test
    fun videoStepUploadsBlobThenPostsVideoAndMarksRowSent() = runBlocking(Dispatchers.IO) {
        val bytes = file("rec.mp4", 300_000)
        val dao = database.sessionDao()
        val row = dao.upsert(VideoUpload("video-1", "video/mp4", bytes.path, "2026-12-12T10:00:00Z", session.id, "2026-12-12T10:01:00Z").apply { isNew = true })

        val result = ComponentRegistry.getComponent<SessionSyncService>().executeWithSession(SyncRequest("video", row.id), session)

        assertTrue(result.toString(), result is ApiResult.SuccessResult<*>)
        val calls = calls()
        assertEquals(4, calls.size)
        assertEquals("POST direct_uploads 200", calls[1])
        assertTrue(calls[2], calls[2].startsWith("PUT /uploads/") && calls[2].endsWith(" 200"))
        assertEquals("POST videos 201", calls[3])
        // The PUT carries no token.
        assertFalse(server.requests()[2].headers.containsKey("authorization"))
        val video = server.videos().single()
        assertEquals(session.id, video.body.getString("session_id"))
        assertEquals("2026-12-12T10:00:00Z", video.body.getString("captured_at"))
        assertEquals("2026-12-12T10:01:00Z", video.body.getString("ended_at"))
        assertArrayEquals(bytes.readBytes(), server.blob(video.body.getString("signed_id"))!!.bytes)
        assertFalse(dao.getByKey("video-1")!!.isNew)
        val shown = uploadNotification()!!
        assertEquals("Recording uploaded", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationHolder.CHANNEL_ID, shown.channelId)
    }

    @Test
    fun videoStepFailureIsReturnedAndRowStaysUnsent() = runBlocking(Dispatchers.IO) {
        val bytes = file("rec.mp4", 1000)
        val dao = database.sessionDao()
        // A session the server does not know: the blob goes up, the video is refused.
        dao.upsert(VideoUpload("video-2", "video/mp4", bytes.path, "a", "no-such-session", "b").apply { isNew = true })

        val result = ComponentRegistry.getComponent<SessionSyncService>().executeWithSession(SyncRequest("video", "video-2"), session)

        assertTrue(result.toString(), result is ApiResult.MessageResult)
        assertEquals("POST videos 404", calls().last())
        assertTrue(dao.getByKey("video-2")!!.isNew)
        assertEquals("Upload failed", uploadNotification()!!.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun progressBodyReportsEachNewPercentUpTo100() {
        val reported = mutableListOf<Int>()
        val body = ProgressRequestBody(file("p.bin", 1_000_000).asRequestBody(), UploadSettings { reported.add(it) })
        val sink = okio.Buffer()

        body.writeTo(sink)

        assertEquals(1_000_000L, sink.size)
        assertEquals(100, reported.last())
        assertEquals(reported.sorted().distinct(), reported)
    }

    @Test
    fun screenStepWithNothingPendingSendsNothing() = runBlocking(Dispatchers.IO) {
        val result = ComponentRegistry.getComponent<ScreenComponent>().executeWithSession(SyncRequest("screen"), session)

        assertEquals(ApiResult.EMPTY, result)
        assertEquals(1, server.requests().size)
    }

    @Test
    fun screenStepUploadsEveryPendingRow() = runBlocking(Dispatchers.IO) {
        val dao = database.eventDao()
        for (i in 1..2) {
            dao.insert(ScreenUpload("screen-$i", "image/jpg", 7L + i, file("s$i.jpg", 5000 * i).path, "Main$i", "2026-12-12T10:0$i:00Z").apply { isNew = true })
        }
        dao.insert(ScreenUpload("screen-old", "image/jpg", null, file("old.jpg", 10).path, "Old", "x"))

        val result = ComponentRegistry.getComponent<ScreenComponent>().executeWithSession(SyncRequest("screen"), session)

        assertTrue(result.toString(), result is ApiResult.SuccessResult<*>)
        val screens = server.screens()
        assertEquals(listOf("Main1", "Main2"), screens.map { it.body.getString("screen_name") })
        assertEquals(listOf(8L, 9L), screens.map { it.body.getLong("ui_action_insight_id") })
        assertEquals(7, server.requests().size)
        assertFalse(dao.getByKey("screen-1")!!.isNew)
        assertFalse(dao.getByKey("screen-2")!!.isNew)
        // Screens show no upload notification.
        assertEquals(null, uploadNotification())
    }
}
