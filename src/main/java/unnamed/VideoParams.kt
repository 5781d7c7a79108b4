package unnamed

import android.media.MediaRecorder

/**
 * Recorder settings of a capture: MediaRecorder output format and video encoder constants, and the
 * orientation hint in degrees.
 */
class VideoParams(val outputFormat: Int, val videoCodec: Int, val displayOrientationHint: Int) {
    /**
     * The MIME type of the files this format writes, stored as the upload's file type.
     */
    val mimeType: String
        get() = when (outputFormat) {
            // Every output format except WEBM is stored as video/mp4.
            MediaRecorder.OutputFormat.WEBM -> "video/webm"
            else -> "video/mp4"
        }
}
