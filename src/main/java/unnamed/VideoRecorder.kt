/*
 * Sets up a MediaRecorder that encodes frames drawn onto its input surface into a timestamped file
 * in the app cache, then starts, pauses, resumes and stops it. createSurface must run first: it
 * prepares the recorder and stores it along with the output file, and the later calls use both.
 * stopRecording returns the file path with the session id, start and end timestamps, and frees the
 * recorder. Limits reported by the recorder are forwarded to the listener.
 */
package unnamed

import android.content.Context
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.Surface
import androidx.annotation.RequiresApi
import java.io.File

/**
 * Records the screen into a cache file through a MediaRecorder input surface. createSurface,
 * startRecording and stopRecording are synchronized, so they never interleave.
 */
internal class VideoRecorder(private val config: VideoParams, private val listener: RecordingLimitListener) :
    SurfaceRecorder,
    MediaRecorder.OnInfoListener {

    private val featureFlags = ComponentLocator.component<FeatureFlags>()
    @Volatile private var outputFile: File? = null
    @Volatile private var recorder: MediaRecorder? = null
    private var sessionId: String? = null
    private var startTime: String? = null

    /**
     * Looked up on each access, unlike the cached featureFlags, so every createSurface sees the
     * current value.
     */
    val isAudioEnabled: Boolean
        get() = ComponentLocator.component<FeatureFlags>().recordAudioWithMicrophone

    @Synchronized
    override fun createSurface(context: Context, displayMetrics: DisplayMetrics): Surface {
        val fileExt = when (config.outputFormat) {
            MediaRecorder.OutputFormat.WEBM -> "webm"
            else -> "mp4"
        }

        val outputDir = context.cacheDir.absolutePath
        File(outputDir).mkdirs()

        val buildInfo = ComponentLocator.component<BuildInfo>()
        val fileName = "${System.currentTimeMillis()}.$fileExt"
        // Characters other than letters, digits, dot and hyphen become underscores. For example,
        // label "My App 2" with millis 123 gives "My_App_2_123.mp4".
        val fullFileName =
            "${buildInfo.label.replace(Regex("[^a-zA-Z0-9.-]"), "_")}_$fileName"

        val file: File = runCatching { File(outputDir, fullFileName) }.getOrNull() ?: File(outputDir, fileName)

        @Suppress("DEPRECATION")
        val mr = MediaRecorder()
        mr.setOrientationHint(config.displayOrientationHint)
        mr.setVideoSource(MediaRecorder.VideoSource.SURFACE)

        // When this limit is reached, the recorder reports MAX_DURATION_REACHED to onInfo.
        mr.setMaxDuration(600000) // 10 minutes max

        if (isAudioEnabled) {
            try {
                mr.setAudioSource(MediaRecorder.AudioSource.MIC)
            } catch (e : Throwable) {
                // Any failure claiming the microphone releases the recorder and surfaces as
                // AudioSourceException.
                mr.release()
                throw AudioSourceException()
            }

            // With audio, a QUALITY_HIGH profile supplies the audio and bitrate settings. Frame
            // size, frame rate, container and codec are overridden from the display and config.
            val profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH)

            profile.videoFrameHeight = displayMetrics.heightPixels
            profile.videoFrameWidth = displayMetrics.widthPixels
            profile.videoFrameRate = 30
            profile.fileFormat = config.outputFormat
            profile.videoCodec = config.videoCodec

            mr.setProfile(profile)
            mr.setCaptureRate(30.0)
        } else {
            // Without audio, each setting is applied directly at 15 Mbit/s and 30 fps.
            // MediaRecorder needs the output format before the encoder and size calls, so this
            // order must stay.
            mr.setOutputFormat(config.outputFormat)
            mr.setVideoEncoder(config.videoCodec)
            mr.setVideoSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
            mr.setVideoFrameRate(30)
            mr.setVideoEncodingBitRate(15000000)
            mr.setCaptureRate(30.0)
        }

        mr.setOnInfoListener(this@VideoRecorder)
        mr.setOutputFile(file.path)
        // A failed prepare releases the recorder and rethrows before recorder and outputFile are
        // assigned.
        runCatching { mr.prepare() }.onFailure { mr.release(); throw it }

        recorder = mr
        outputFile = file

        return mr.surface
    }

    @Synchronized override fun startRecording(sessionId: String) {
        // With no prepared recorder the start is skipped and counts as success, so sessionId and
        // startTime are still set.
        val status = runCatching { recorder?.start() }

        if (status.isFailure) {
            throw StartFailedException()
        }

        this.sessionId = sessionId
        this.startTime = TimestampUtils.currentTimestamp()
    }

    @Synchronized override fun stopRecording(): RecordingResult {
        // outputFile is cleared first, so a second stop returns a null path.
        val filePath = outputFile?.path
        outputFile = null
        recorder?.setOnErrorListener(null)
        recorder?.setOnInfoListener(null)
        recorder?.setPreviewDisplay(null)
        val endTime = TimestampUtils.currentTimestamp()

        val stopStatus = runCatching {
            recorder?.stop()
            // The one-second sleep runs only if stop returns normally; a throwing stop skips the
            // sleep and is only logged.
            Thread.sleep(1000)
        }

        if (stopStatus.isFailure) {
            Log.w(TAG, "Failed to stop recording")
        }

        // reset and release run whether or not stop and the wait completed, so the recorder is
        // always freed.
        recorder?.reset()
        recorder?.release()

        recorder = null
        // sessionId and startTime are not cleared, so they carry over from the last
        // startRecording.
        return RecordingResult(sessionId, filePath, startTime, config, false, endTime)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun pauseRecording(): Boolean {
        return when {
            // Pause checks the featureFlags value while resume checks SDK_INT. Each returns true
            // when its check passes, even if no recorder exists.
            featureFlags.isAtLeastApi24 -> true.also { recorder?.pause() }
            else -> false
        }
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun resumeRecording(): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> true.also { recorder?.resume() }
            else -> false
        }
    }

    override fun pauseCapture() {}

    override fun stopCapture() {}

    /**
     * Only the duration and file-size limit codes reach the listener; other info codes are
     * ignored.
     */
    override fun onInfo(mr: MediaRecorder, what: Int, extra: Int) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            listener.onMaxDurationReached()
        }

        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            listener.onMaxFileSizeReached()
        }
    }

    companion object {
        private const val TAG = "Literator"
    }
}
