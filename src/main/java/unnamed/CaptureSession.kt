/*
 * Runs one screen-recording session: startProjection turns a granted projection intent into a
 * MediaProjection, mirrors the display into the recorder's surface and starts recording. The
 * recorder's pause, resume and stop calls are wrapped so the RecordingTimer tick follows them, and
 * setActive is the one place that starts the timer or tears the projection, display and capture
 * down. A projection stopped by the system goes through that same teardown.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.util.DisplayMetrics
import android.view.WindowManager
import kotlinx.coroutines.delay

class CaptureSession(
        private val context: Context,
        private val sourceProvider: SurfaceRecorder,
        onTick: (String) -> Unit
) {

  private val timeout = RecordingTimer(onTick)
  var active: Boolean = false
    private set
  private var mediaProjection: MediaProjection? = null
  private var virtualDisplay: VirtualDisplay? = null

  suspend fun startProjection(outputPath: String, intent: Intent): Boolean {
    // A second start while active returns false without touching the recorder or the projection.
    if (active) {
      return false
    }
    sourceProvider.let {
      it.pauseCapture()
      val dm = DisplayMetrics()
      val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
      wm.defaultDisplay.getRealMetrics(dm)
      mediaProjection = (ComponentRegistry.components[MediaProjectionManager::class.java] as MediaProjectionManager?
              ?: error("Component ${MediaProjectionManager::class.java} could not be found")).getMediaProjection(
              Activity.RESULT_OK, intent)
      val surface = it.createSurface(context, dm)
      // From API 34 a projection makes no display until a callback is registered. When the
      // system ends this projection, its display is torn down as at the end of a capture.
      val projection = mediaProjection
      projection?.registerCallback(object : MediaProjection.Callback() {
        override fun onStop() {
          // The identity check keeps a callback from an earlier projection from tearing down a
          // newer session.
          if (mediaProjection === projection) setActive(false)
        }
      }, null)
      // Uses the full real display size and density, so the recording matches the screen; the !!
      // throws if getMediaProjection gave null.
      virtualDisplay = mediaProjection!!.createVirtualDisplay("Literal Session",
              dm.widthPixels,
              dm.heightPixels,
              dm.densityDpi,
              DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
              surface,
              null,
              null)
      // Suspends for 500 ms without blocking the thread before recording begins.
      delay(500)
      it.startRecording(outputPath)
      setActive(true)
      return true
    }
  }

  suspend fun stopRecording(): RecordingResult {
    sourceProvider.let {
      timeout.handler.removeCallbacks(timeout.tickRunnable)
      // Ticks stop and the count resets before the recorder stops, and setActive(false) then
      // repeats both.
      timeout.elapsedSeconds = 0
      val state = it.stopRecording()
      setActive(false)
      return state
    }
  }

  suspend fun pauseRecording(): Boolean {
    sourceProvider.let {
      val ready = it.pauseRecording()
      if (ready) {
        timeout.handler.removeCallbacks(timeout.tickRunnable)
      }
      return ready
    }
  }

  /**
   * The tick is posted only when the resume succeeds, so a failed resume leaves the timer idle.
   */
  suspend fun resumeRecording(): Boolean {
    sourceProvider.let {
      val ready = it.resumeRecording()
      if (ready) {
        timeout.handler.post(timeout.tickRunnable)
      }
      return ready
    }
  }


  private fun setActive(active: Boolean) {
    this.active = active
    if (active) {
      // Removing first ensures a restart leaves a single tick chain, counting from zero.
      timeout.handler.removeCallbacks(timeout.tickRunnable)
      timeout.elapsedSeconds = 0
      timeout.handler.post(timeout.tickRunnable)
    } else {
      mediaProjection?.stop()
      virtualDisplay?.release()
      mediaProjection = null
      virtualDisplay = null
      timeout.handler.removeCallbacks(timeout.tickRunnable)
      timeout.elapsedSeconds = 0
      sourceProvider.let {
        it.stopCapture()
      }
    }
  }

}
