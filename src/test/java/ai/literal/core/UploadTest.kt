package ai.literal.core

import ai.literal.core.database.LiteralDatabase
import ai.literal.core.network.workmanager.SyncWorker
import ai.literal.stub.StubServer
import android.app.Notification
import android.app.NotificationManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.ComponentRegistry
import unnamed.NotificationHolder
import unnamed.ScreenUpload
import unnamed.SessionProvider
import unnamed.SyncRequest
import unnamed.SyncRequester
import unnamed.VideoUpload

/**
 * Video and screen uploads as the SDK runs them: rows stored the way the capture code stores them,
 * work enqueued the way the SDK enqueues it, and SyncWorker run by WorkManager against the stub.
 */
@RunWith(RobolectricTestRunner::class)
class UploadTest {
    private val server = StubServer(TestSdk.TOKEN)

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    private val database get() = ComponentRegistry.get<LiteralDatabase>()

    /** Starts the SDK with a session and lets its first chain (session, screen) finish. */
    private fun startAndSettle(): String {
        TestSdk.startWithSession(server)
        // Waits for every SyncWorker-tagged work, so later request counts and paths see only the
        // test's own work.
        TestSdk.awaitUntil("start chain") {
            WorkManager.getInstance(TestSdk.app).getWorkInfosByTag(SyncWorker::class.java.name).get().all { it.state.isFinished }
        }
        // Fails with a NullPointerException if no session was opened.
        return ComponentRegistry.get<SessionProvider>().session!!.id
    }

    /** Enqueues one SyncWorker request as CaptureService/ScreenshotCapture do and waits for its end. */
    private fun runWork(model: String, data: String? = null): WorkInfo {
        val request = ComponentRegistry.get<SyncRequester>().buildRequest(SyncRequest(model, data))
        val workManager = WorkManager.getInstance(TestSdk.app)
        workManager.enqueue(request)
        lateinit var info: WorkInfo
        // info is set on each poll, so it holds the finished state that ended the wait.
        TestSdk.awaitUntil("$model work") { workManager.getWorkInfoById(request.id).get().also { info = it }.state.isFinished }
        return info
    }

    /** As CaptureService.saveRecording stores a finished recording: a new row upserted through videoUploadDao(). */
    private fun saveRecording(file: File, sessionId: String): VideoUpload = runBlocking {
        // isNew = true marks the row pending; the two timestamps must reach the server as
        // captured_at and ended_at.
        database.videoUploadDao().upsert(VideoUpload(UUID.randomUUID().toString(), "video/mp4", file.path,
            "2026-12-12T10:00:00Z", sessionId, "2026-12-12T10:01:00Z").apply { isNew = true })
    }

    private fun file(name: String, size: Int): File =
        File.createTempFile(name, null, TestSdk.app.cacheDir).apply { writeBytes(ByteArray(size) { (it * 31 % 251).toByte() }) }

    private fun uploadNotification(): Notification? = shadowOf(TestSdk.app.getSystemService(NotificationManager::class.java))
        .getNotification(NotificationHolder.NOTIFICATION_ID)

    /**
     * Each request as method, last path segment and status, e.g. "POST videos 404".
     */
    private fun paths() = server.requests().map { "${it.method} ${it.path.substringAfterLast('/')} ${it.status}" }

    @Test
    fun savedRecordingIsUploadedAttachedToTheSessionAndMarkedSent() {
        val sessionId = startAndSettle()
        val recording = file("rec", 300_000)
        val row = saveRecording(recording, sessionId)

        // row.id is the work's data: the video work uploads that one row.
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("video", row.id).state)

        val video = server.videos().single()
        assertEquals(sessionId, video.body.getString("session_id"))
        assertEquals("2026-12-12T10:00:00Z", video.body.getString("captured_at"))
        assertEquals("2026-12-12T10:01:00Z", video.body.getString("ended_at"))
        val blob = server.blob(video.body.getString("signed_id"))!!
        assertEquals("video/mp4", blob.contentType)
        assertArrayEquals(recording.readBytes(), blob.bytes)
        // The signed blob URL is sent no token.
        assertFalse(server.requests().single { it.method == "PUT" }.headers.containsKey("authorization"))
        assertFalse(runBlocking { database.videoUploadDao().getByKey(row.id) }!!.isNew)
        val shown = uploadNotification()!!
        assertEquals("Recording uploaded", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationHolder.CHANNEL_ID, shown.channelId)
    }

    @Test
    fun refusedVideoFailsTheWorkAndLeavesTheRowUnsent() {
        startAndSettle()
        // A session the server does not know: the blob goes up, the video is refused.
        val row = saveRecording(file("rec", 1000), "no-such-session")

        assertEquals(WorkInfo.State.FAILED, runWork("video", row.id).state)

        assertEquals("POST videos 404", paths().last())
        assertTrue(server.videos().isEmpty())
        assertTrue(runBlocking { database.videoUploadDao().getByKey(row.id) }!!.isNew)
        assertEquals("Upload failed", uploadNotification()!!.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun rejectedUploadFailsTheWorkBeforeAnyVideoIsPosted() {
        val sessionId = startAndSettle()
        // The stub alters the PUT's first byte, so its MD5 no longer matches and the PUT gets 422.
        server.damageUploads = true
        val row = saveRecording(file("rec", 1000), sessionId)

        assertEquals(WorkInfo.State.FAILED, runWork("video", row.id).state)

        // The failing request is the blob PUT; no POST videos follows it.
        assertEquals("PUT ${server.blobs().single().key} 422", paths().last())
        assertTrue(server.videos().isEmpty())
        assertTrue(runBlocking { database.videoUploadDao().getByKey(row.id) }!!.isNew)
        assertEquals("Upload failed", uploadNotification()!!.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun screenWorkPostsOnlyNewRowsInOrderAndThenNothing() {
        startAndSettle()
        // The start chain's screen step had nothing pending: it sent no upload.
        assertTrue(paths().none { "direct_uploads" in it })
        val dao = database.screenUploadDao()
        runBlocking {
            // Not marked new, so the screen work must skip it.
            dao.insert(ScreenUpload("screen-old", "image/jpg", null, file("screen-old", 10).path, "Old", "x"))
            for (i in 1..2) {
                // Rows 1 and 2 carry insight ids 8 and 9 and files of 5000 and 10000 bytes.
                dao.insert(ScreenUpload("screen-$i", "image/jpg", 7L + i, file("screen$i", 5000 * i).path, "Main$i", "t$i").apply { isNew = true })
            }
        }

        assertEquals(WorkInfo.State.SUCCEEDED, runWork("screen").state)

        val screens = server.screens()
        // Posted in insertion order.
        assertEquals(listOf("Main1", "Main2"), screens.map { it.body.getString("screen_name") })
        assertEquals(listOf(8L, 9L), screens.map { it.body.getLong("ui_action_insight_id") })
        assertEquals(listOf(5000, 10000), screens.map { server.blob(it.body.getString("signed_id"))!!.bytes!!.size })
        assertFalse(runBlocking { dao.getByKey("screen-1")!!.isNew || dao.getByKey("screen-2")!!.isNew })
        // Screens show no upload notification.
        assertNull(uploadNotification())

        // Sent rows stay sent: the next screen work finds nothing pending, sends nothing and succeeds.
        val before = server.requests().size
        assertEquals(WorkInfo.State.SUCCEEDED, runWork("screen").state)
        assertEquals(before, server.requests().size)
    }
}
