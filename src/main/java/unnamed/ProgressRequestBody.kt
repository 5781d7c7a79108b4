package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Writes [body] unchanged and tells [settings] how much of it has been written, as a percentage of
 * its length; a body of unknown length reports nothing.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val settings: UploadSettings
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        // -1 matches no percentage, so the first write with a known length reports.
        var reported = -1
        val countingSink = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // contentLength is -1 when unknown; 0 would divide by zero.
                if (total > 0) {
                    // Multiplying before dividing keeps whole percents: 512 of 2048 bytes gives
                    // 25.
                    val progress = (written * 100 / total).toInt()
                    if (progress != reported) {
                        reported = progress
                        settings.onProgress(progress)
                    }
                }
            }
        }.buffer()
        body.writeTo(countingSink)
        // Flushing hands the last buffered bytes to the counting sink, so 100 is reported.
        countingSink.flush()
    }
}
