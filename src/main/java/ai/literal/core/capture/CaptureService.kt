/*
 * Runs a screen capture as a foreground service and keeps its state as a number in the binder's
 * captureEventType: 0 initializing, 1 inactive, 2 recording, 3 paused, 4 processing, 5 saving.
 * Actions on start intents move between states; each move except Init and Close is first checked
 * by TransitionValidator, and recorder work runs in coroutines on scope. Each assignment to the
 * state publishes a CaptureEvent, and onRecordingEvent re-posts foreground notification 200 built
 * for the current state. On stop, the recording is written as a VideoUpload row and a WorkManager
 * upload request is enqueued.
 */
package ai.literal.core.capture

import ai.literal.core.client.base.LiteratorSessionCallback
import ai.literal.core.database.LiteralDatabase
import ai.literal.core.ui.capture.LiteralActivityCapture
import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.MediaRecorder
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Surface
import android.view.WindowManager
import androidx.work.WorkManager
import cafe.adriel.broker.GlobalBroker
import kotlin.properties.Delegates
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID
import unnamed.CaptureNotificationActions
import unnamed.CaptureSession
import unnamed.CaptureResources
import unnamed.VideoRecorder
import unnamed.ComponentLocator
import unnamed.ComponentRegistry
import unnamed.AnalyticsScope
import unnamed.ActiveNotificationBuilder
import unnamed.CaptureEvent
import unnamed.ToastMessage
import unnamed.FeatureFlags
import unnamed.InactiveActions
import unnamed.InactiveNotificationBuilder
import unnamed.InitializingNotificationBuilder
import unnamed.PausedActions
import unnamed.PausedNotificationBuilder
import unnamed.ProcessingNotificationBuilder
import unnamed.ServicePendingIntents
import unnamed.RecordingLimitListener
import unnamed.SessionProvider
import unnamed.SyncRequester
import unnamed.ShowToastRunnable
import unnamed.TransitionValidator
import unnamed.SyncRequest
import unnamed.RecordingResult
import unnamed.VideoParams
import unnamed.VideoUpload

class CaptureService : Service(), RecordingLimitListener, LiteratorSessionCallback {
  private lateinit var closeIntent: Intent
  private lateinit var stopIntent: Intent
  private lateinit var pauseIntent: Intent
  private lateinit var resumeIntent: Intent
  lateinit var captureRequestIntent: PendingIntent
  lateinit var stopPendingIntent: PendingIntent
  lateinit var pausePendingIntent: PendingIntent
  lateinit var resumePendingIntent: PendingIntent

  /**
   * Components are looked up while the service object is constructed, so a missing
   * SessionProvider, FeatureFlags or CaptureResources makes creation throw an
   * IllegalStateException.
   */
  val binder = CaptureBinder(); val recorder : SessionProvider = getComponents()[SessionProvider::class.java] as SessionProvider? ?: throw IllegalStateException("Component ${SessionProvider::class.java} could not be found")
  /**
   * Holds the Start coroutine so that a second Start is refused while the first is still running.
   */
  private var startJob: Job? = null
  /**
   * Cancelled in onDestroy, which also cancels any pause, resume, start or stop work still
   * running.
   */
  private val scope = AnalyticsScope.create(); val settings : FeatureFlags = getComponents()[FeatureFlags::class.java] as FeatureFlags? ?: throw IllegalStateException("Component ${FeatureFlags::class.java} could not be found")
  private val handler = Handler(Looper.getMainLooper()); val notifier : CaptureResources = getComponents()[CaptureResources::class.java] as CaptureResources? ?: throw IllegalStateException("Component ${CaptureResources::class.java} could not be found")

  private fun getComponents() = ComponentRegistry.getComponents()

  /**
   * Built on first use and then reused for the life of the service; this service is the limit
   * listener, and RecordingEventReference sends recorder details to onRecordingEvent.
   */
  val recorderLazy = lazy {
    val provider = VideoRecorder(orientationLazy.value, this)
    CaptureSession(applicationContext, provider, RecordingEventReference(this))
  }

  private val orientationLazy =
    lazy {
      val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      // The rotation is read once, when the recorder is first built, so turning the display later
      // does not change it; for example ROTATION_270 gives 270 and any value not listed gives 0.
      val orientation = when(wm.defaultDisplay.rotation) {
        Surface.ROTATION_90 -> 90
        Surface.ROTATION_180 -> 180
        Surface.ROTATION_270 -> 270
        else -> 0
      }
      VideoParams(MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, orientation)
    }

  /**
   * Both recording limits end the capture the same way, subject to the transition check in
   * stopCapture.
   */
  override fun onMaxDurationReached() {
    stopCapture()
  }

  override fun onMaxFileSizeReached() {
    stopCapture()
  }

  override fun onCreate() {
    PendingIntent.getActivity(this, 0,
        Intent(applicationContext, LiteralActivityCapture::class.java), PendingIntent.FLAG_IMMUTABLE)
    val captureRequestedIntent = Intent(applicationContext, LiteralActivityCapture::class.java)
        .apply { action = "key.action.capture.requested" }
    // The service builds this action intent but does not send it; it is kept in a public property.
    captureRequestIntent = PendingIntent.getActivity(this, 0, captureRequestedIntent, PendingIntent.FLAG_IMMUTABLE)

    closeIntent = Intent(applicationContext, CaptureService::class.java)
        .apply { action = "CaptureService.Close" }
    stopIntent = Intent(applicationContext, CaptureService::class.java)
        .apply { action = "CaptureService.Stop" }
    pauseIntent = Intent(applicationContext, CaptureService::class.java)
        .apply { action = "CaptureService.Pause" }
    resumeIntent = Intent(applicationContext, CaptureService::class.java)
        .apply { action = "CaptureService.Resume" }

    // All three use request code 0; the intents differ only by action.
    stopPendingIntent = ServicePendingIntents.get(
        application,
        0,
        stopIntent,
        0)
    pausePendingIntent = ServicePendingIntents.get(
        application,
        0,
        pauseIntent,
        0)
    resumePendingIntent = ServicePendingIntents.get(
        application,
        0,
        resumeIntent,
        0)
    ServicePendingIntents.get(
        application,
        0,
        closeIntent,
        0)

    // Adding and removing this callback both lock on the recorder, so a registration and a removal
    // cannot interleave.
    synchronized(recorder) {
      recorder.callbacks.add(this)
    }

    // The service starts in state 0 and goes to the foreground at once with the initializing
    // notification.
    binder.captureEventType = 0
    onRecordingEvent()
  }

  override fun onTaskRemoved(rootIntent: Intent?) {
  }

  /**
   * Cancels work first, then unregisters the session callback that onCreate added.
   */
  override fun onDestroy() {
    scope.cancel()
    synchronized (recorder) {
      recorder.callbacks.remove(this)
    }
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) : Int {
    // A null intent does nothing, and every path returns START_NOT_STICKY, so the system does not
    // recreate the service with a null intent.
    if (intent == null) return Service.START_NOT_STICKY
    when (intent.action) {

      "CaptureService.Init" -> {
        // Init skips the transition check and always shows the inactive notification.
        binder.captureEventType = 1
        onRecordingEvent()
      }

      "CaptureService.Stop" -> stopCapture()

      "CaptureService.Pause" -> {
        if (isTransitionBlocked(3)) return Service.START_NOT_STICKY
        // MediaRecorder pause and resume exist only from API 24, so on older devices the request
        // is dropped.
        if (settings.isAtLeastApi24.not()) return Service.START_NOT_STICKY
        scope.launch {
          recorderLazy.value.pauseRecording()
          binder.captureEventType = 3
          // No detail is passed, so the notification shows an empty string after its text.
          onRecordingEvent()
        }
      }

      "CaptureService.Resume" -> {
        if (isTransitionBlocked(2)) return Service.START_NOT_STICKY
        if (settings.isAtLeastApi24.not()) return Service.START_NOT_STICKY
        scope.launch {
          recorderLazy.value.resumeRecording()
          binder.captureEventType = 2
          onRecordingEvent()
        }
      }

      "CaptureService.Start" -> {
        // A start still preparing blocks another, as the state changes to 2 only after
        // preparation and startRecording finish, inside the coroutine.
        if (isTransitionBlocked(2) || startJob?.isActive == true) return Service.START_NOT_STICKY
        startJob = scope.launch {
          // Stops and clears any earlier recording, which moves the state through 4 to 1 before
          // the new recording begins.
          prepareRecording("_videos")

          // Without the grant or a held session nothing is recorded, and the state stays inactive.
          val grant = intent.getParcelableExtra<Intent>("CaptureService.Extras.Key") ?: return@launch
          val session = recorder.session ?: return@launch
          recorderLazy.value.startProjection(session.id, grant)
          binder.captureEventType = 2
          onRecordingEvent()
        }
      }

      "CaptureService.Close" -> {
        // Removes the notification and ends the service; no transition check is made and the
        // recorder is not stopped here.
        stopForeground(true)
        stopSelf()
      }

      else -> throw IllegalStateException("Unexpected action received: ${intent.action}")
    }
    return Service.START_NOT_STICKY
  }

  override fun onSessionStarted(id: String) {
  }

  override fun onSessionFailed(id: String) {
  }

  override fun onBind(intent: Intent?) : IBinder = binder

  /**
   * Shows a toast, discards the previous recording, and leaves the state at 1, ready for a new
   * start.
   */
  suspend fun prepareRecording(location: String) {
    val dispatcher = ToastMessage(applicationContext, location)
    if (handler != null) {
      // The toast is posted to the main looper because this runs in a coroutine that may not be on
      // the main thread.
      handler.post(ShowToastRunnable(dispatcher))
    } else {
      dispatcher.showToast()
    }

    // Whatever file the stopped recording left behind is deleted, so it is never uploaded.
    val response = recorderLazy.value.stopRecording()

    val path = response.filePath
    if (path != null) {
      val previous = File(path)
      if (previous.exists()) previous.delete()
    }
    // Both states are shown in turn, so listeners see processing and then inactive.
    binder.captureEventType = 4
    onRecordingEvent()

    binder.captureEventType = 1
    onRecordingEvent()
  }

  /**
   * Stores the finished recording in the database and enqueues its upload.
   */
  suspend fun saveRecording(result: RecordingResult) {
    // Nothing is saved unless the result is ready, not enabled, and has file path, start time and session id all
    // non-null.
    if (result.isReady.not()) return
    result.filePath ?: return
    result.startTime ?: return
    result.sessionId ?: return
    if (result.enabled) return
    // State 5 is published through the binder, but no notification is posted here; stopCapture
    // sets state 1 once saving returns.
    binder.captureEventType = 5

    // Throws if the database component is missing, after the state has already been set to 5.
    val database: LiteralDatabase = getComponents()[LiteralDatabase::class.java] as LiteralDatabase? ?: throw IllegalStateException("Component ${LiteralDatabase::class.java} could not be found")
    val videoDao = database.videoUploadDao()


    // Prepare upload task, insert
    val upload = VideoUpload(
        UUID.randomUUID().toString(),
        result.videoParams.mimeType,
        result.filePath,
        result.startTime,
        result.sessionId,
        result.endTime).apply { isNew = true }

    // The id of the stored row, not the new UUID passed in, is what the sync request carries.
    val saved = videoDao.upsert(upload)

    val requester = getComponents()[SyncRequester::class.java] as SyncRequester? ?: throw IllegalStateException("Component ${SyncRequester::class.java} could not be found")
    // The request names the "video" type and the row id; for example a row with id 42 becomes
    // SyncRequest("video", 42) and is enqueued as one unit of work.
    val operation = requester.buildRequest(
        SyncRequest("video", saved.id))
    val workManager = WorkManager.getInstance(requester.context)
    workManager.enqueue(operation)
  }

  fun stopCapture() {
    // Blocked unless the current state may move to 4; the state is set before the coroutine runs,
    // so repeated stop requests are ignored.
    if (isTransitionBlocked(4)) return
    binder.captureEventType = 4

    // Order inside the coroutine: show processing, stop the recorder, save the result, then return
    // to inactive; if saving throws, the state stays at 5.
    scope.launch {
      onRecordingEvent()
      val result = recorderLazy.value.stopRecording()
      saveRecording(result)
      binder.captureEventType = 1
      onRecordingEvent()
    }
  }

  // True when the current capture state may not move to the given one
  fun isTransitionBlocked(eventType: Int): Boolean {
    // The check always compares the current binder state to the requested one.
    return !TransitionValidator.isAllowed(binder.captureEventType, eventType)
  }

  fun onRecordingEvent(detail: String? = null) {
    // Every call reuses notification id 200, so the notification is replaced rather than added.
    startForeground(200, notificationObject(detail))
  }

  fun notificationObject(path: String?): Notification {
    // States 1 and 5, and any other value not listed, all fall to the inactive notification; only
    // active and paused show the detail text.
    return when (binder.captureEventType) {
      0 -> ComponentLocator.getNotificationHelper().showNotification(200, "literal.media.projection", InitializingNotificationBuilder(notifier))
      2 -> ComponentLocator.getNotificationHelper().showNotification(200, "literal.media.projection", ActiveNotificationBuilder(notifier, path ?: "", CaptureNotificationActions(this)))
      3 -> ComponentLocator.getNotificationHelper().showNotification(200, "literal.media.projection", PausedNotificationBuilder(notifier, path ?: "", PausedActions(this)))
      4 -> ComponentLocator.getNotificationHelper().showNotification(200, "literal.media.projection", ProcessingNotificationBuilder(notifier))
      else -> ComponentLocator.getNotificationHelper().showNotification(200, "literal.media.projection", InactiveNotificationBuilder(notifier, InactiveActions(this)))
    }
  }

  /**
   * Returned from onBind, so bound clients can read the state directly.
   */
  class CaptureBinder : Binder() {
    /**
     * The callback runs on every assignment, even when the new value equals the old one, so a
     * CaptureEvent is published each time.
     */
    var captureEventType: Int by Delegates.observable(0) { property, old, new ->
      GlobalBroker.publish(CaptureEvent(new))
    }
  }

  companion object
}
