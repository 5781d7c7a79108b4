package unnamed

import android.content.Context
import android.util.DisplayMetrics
import android.view.Surface

/**
 * A recorder fed through a Surface that a virtual display draws into; CaptureSession drives it.
 */
interface SurfaceRecorder {
    /** Called before the projection is set up. */
    fun pauseCapture()

    /** Prepares a recording of the given display size and returns the surface to draw into. */
    fun createSurface(context: Context, displayMetrics: DisplayMetrics): Surface

    /** Starts the prepared recording for the given session. */
    fun startRecording(sessionId: String)

    /** Stops the recording and returns what it recorded. */
    fun stopRecording(): RecordingResult

    /** Pauses the recording; true when it was paused. */
    suspend fun pauseRecording(): Boolean

    /** Resumes a paused recording; true when it was resumed. */
    suspend fun resumeRecording(): Boolean

    /** Called once the projection is torn down. */
    fun stopCapture()
}
