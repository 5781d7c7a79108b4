package ai.literal.core

import ai.literal.core.capture.CaptureService
import ai.literal.core.client.Literator
import ai.literal.core.database.LiteralDatabase
import ai.literal.core.network.workmanager.SyncWorker
import ai.literal.core.ui.capture.LiteralActivityCapture
import ai.literal.stub.StubServer
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.os.Binder
import androidx.core.app.NotificationCompat
import androidx.work.impl.WorkManagerImpl
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import cafe.adriel.broker.unsubscribe
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import unnamed.CaptureEvent
import unnamed.CaptureSession
import unnamed.ComponentRegistry
import unnamed.SessionProvider

/**
 * Screen recording as the SDK joins it: the session start inits CaptureService, the client's
 * recording calls reach the capture activity and the service, and a stop stores and enqueues the video.
 */
@RunWith(RobolectricTestRunner::class)
class RecordingTest : GlobalBroker.Subscriber {
    private val server = StubServer(TestSdk.TOKEN)
    private val app get() = TestSdk.app
    private lateinit var controller: ServiceController<CaptureService>
    private var startId = 0
    /** Every state the service publishes, in order. */
    private val events = CopyOnWriteArrayList<Int>()
    /**
     * Read from the service's binder, so it reflects the instance the test drives.
     */
    private val state get() = controller.get().binder.captureEventType

    @Before
    fun setUp() {
        server.start()
        // Unconfined appends on the publishing thread at once, keeping events in publish order.
        subscribe<CaptureEvent>(CoroutineScope(Dispatchers.Unconfined), Dispatchers.Unconfined) { events += it.type }
    }

    @After
    fun tearDown() {
        // The broker is global, so a subscription left behind would keep feeding a finished test's
        // list.
        unsubscribe()
        server.stop()
    }

    /** Starts the SDK with a session and feeds the service the Init the session start sent it. */
    private fun startSdk() {
        TestSdk.startWithSession(server)
        var init: Intent? = null
        // Robolectric does not run started services, so the Init intent the session start sent is
        // fetched here.
        TestSdk.awaitUntil("Init sent to the service") { nextService("CaptureService.Init")?.also { init = it } != null }
        // Each startCommand gets a fresh start id.
        controller = Robolectric.buildService(CaptureService::class.java, init).create().startCommand(0, ++startId)
        assertEquals(1, state)
        // SDK bindService calls now receive this very service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, CaptureService::class.java), controller.get().binder)
        // States published during init are dropped, so tests see only what follows.
        events.clear()
    }

    private fun nextService(action: String): Intent? {
        while (true) {
            // Intents of other actions are consumed while searching and are not seen again.
            val intent = shadowOf(app).nextStartedService ?: return null
            if (intent.action == action) return intent
        }
    }

    /** Hands the service the intent the SDK started it with. */
    private fun deliver(action: String) {
        // Fails when the SDK sent no intent of that action.
        controller.withIntent(nextService(action) ?: throw AssertionError("no $action sent")).startCommand(0, ++startId)
    }

    private fun awaitState(expected: Int) = TestSdk.awaitUntil("state $expected") { state == expected }

    /** Asks for a recording and answers the system prompt with [result] and a projection grant. */
    private fun answerPrompt(result: Int): ActivityController<LiteralActivityCapture> {
        Literator.startRecordingRequest()
        val capture = Robolectric.buildActivity(LiteralActivityCapture::class.java, shadowOf(app).nextStartedActivity).setup()
        val activity = capture.get()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        assertEquals(20301, prompt.requestCode)
        // attachInterface makes the binder answer queryLocalInterface for IMediaProjection.
        val token = Binder().apply { attachInterface(IMediaProjection.Default(), "android.media.projection.IMediaProjection") }
        val grant = Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token)
        shadowOf(activity).receiveResult(prompt.intent, result, grant)
        return capture
    }

    private fun startRecording() {
        answerPrompt(Activity.RESULT_OK)
        deliver("CaptureService.Start")
        awaitState(2)
    }

    private fun notification(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(200)

    private fun actions() = notification().actions?.map { it.title.toString() }

    private fun videoRows(): Int = ComponentRegistry.get<LiteralDatabase>().openHelper.readableDatabase
        .query("SELECT count(*) FROM video_uploads").use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun recordingStartsPausesResumesAndStopsIntoAQueuedVideo() {
        startSdk()
        startRecording()
        // The states a start publishes, in order.
        assertEquals(listOf(4, 1, 2), events)
        // The timer ticks each second into the active notification as mm:ss, beside Pause and Stop.
        // The clock moves only while the condition fails, so no tick is left running behind the pause.
        TestSdk.awaitUntil("active notification ticking") {
            (actions() == listOf("Pause", "Stop") &&
                Regex("Recording \\d\\d:\\d\\d").matches(notification().extras.getString(NotificationCompat.EXTRA_SUB_TEXT) ?: ""))
                .also { if (!it) ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
        }

        Literator.pauseRecording()
        deliver("CaptureService.Pause")
        awaitState(3)
        // The notification is refreshed right after the state changes, so it is awaited too.
        TestSdk.awaitUntil("paused notification") { actions() == listOf("Resume", "Stop") }
        Literator.resumeRecording()
        deliver("CaptureService.Resume")
        awaitState(2)

        events.clear()
        Literator.stopRecording()
        deliver("CaptureService.Stop")
        awaitState(1)
        // A stop publishes these, ending in the state that init left.
        assertEquals(listOf(4, 5, 1), events)
        assertEquals(1, videoRows())

        // One "video" SyncWorker request names the stored row, which belongs to the held session.
        val work = WorkManagerImpl.getInstance(app)
        // The WorkSpec lookups run off the test thread, on IO.
        val videoInputs = runBlocking(Dispatchers.IO) {
            work.getWorkInfosByTag(SyncWorker::class.java.name).get()
                .map { work.workDatabase.workSpecDao().getWorkSpec(it.id.toString()).input }
                .filter { it.getString("literal_model") == "video" }
        }
        assertEquals(1, videoInputs.size)
        val row = runBlocking {
            // literal_data holds the key of the stored row.
            ComponentRegistry.get<LiteralDatabase>().videoUploadDao().getByKey(videoInputs.single().getString("literal_data")!!)
        }!!
        assertEquals(ComponentRegistry.get<SessionProvider>().session!!.id, row.sessionId)
        assertEquals("video/mp4", row.contentType)
        assertTrue(row.localPath.endsWith(".mp4"))
        assertTrue(row.capturedAt <= row.endedAt)
    }

    @Test
    fun aSecondStartBeforeTheFirstHasPreparedIsIgnored() {
        startSdk()
        answerPrompt(Activity.RESULT_OK)
        val start = nextService("CaptureService.Start")!!
        // The same Start is delivered twice before the first has prepared.
        repeat(2) { controller.withIntent(start).startCommand(0, ++startId) }
        awaitState(2)
        // Gives a wrongly accepted second start time to publish its states.
        Thread.sleep(800)
        assertEquals(listOf(4, 1, 2), events)
    }

    @Test
    fun recreatedCaptureActivityReusesItsGrant() {
        startSdk()
        val activity = answerPrompt(Activity.RESULT_OK)
        val firstStart = nextService("CaptureService.Start")!!
        // A rotation recreates the activity with its launch action: the saved grant is reused, not asked for again.
        activity.recreate()
        // Drains every for-result launch of the recreated activity.
        val started = generateSequence { shadowOf(activity.get()).nextStartedActivityForResult }.toList()
        assertTrue(started.none { it.requestCode == 20301 })
        // The new Start carries the same grant extras as the first.
        assertEquals(firstStart.getParcelableExtra<Intent>("CaptureService.Extras.Key"),
            nextService("CaptureService.Start")!!.getParcelableExtra<Intent>("CaptureService.Extras.Key"))
    }

    @Test
    fun cancelledPromptStartsNoRecording() {
        startSdk()
        answerPrompt(Activity.RESULT_CANCELED)
        // Lets the main looper show the toast.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals("Capture permission denied", ShadowToast.getTextOfLatestToast())
        assertNull(nextService("CaptureService.Start"))
        assertEquals(1, state)
        assertTrue(events.isEmpty())
    }

    @Test
    fun pauseAndStopWhileInactiveAreDropped() {
        startSdk()
        Literator.pauseRecording()
        deliver("CaptureService.Pause")
        Literator.stopRecording()
        deliver("CaptureService.Stop")
        // Lets any delayed work run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(1, state)
        assertTrue(events.isEmpty())
        assertEquals(0, videoRows())
    }

    @Test
    fun maxDurationEndsTheRecordingAsStopDoes() {
        startSdk()
        startRecording()
        events.clear()
        // Private fields are read by reflection to reach the MediaRecorder's info listener.
        val session = controller.get().recorderLazy.value
        val videoRecorder = field(session, CaptureSession::class.java, "sourceProvider")!!
        val mediaRecorder = field(videoRecorder, videoRecorder.javaClass, "recorder") as MediaRecorder
        val listener = shadowOf(mediaRecorder).infoListener
        // Other info codes leave the recording running.
        listener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_UNKNOWN, 0)
        // Gives a wrongful stop time to publish.
        Thread.sleep(300)
        assertTrue(events.isEmpty())
        // Yields the same states and stored row as a Stop.
        listener.onInfo(mediaRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0)
        awaitState(1)
        assertEquals(listOf(4, 5, 1), events)
        assertEquals(1, videoRows())
    }

    private fun field(owner: Any, type: Class<*>, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(owner)
}
