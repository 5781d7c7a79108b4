/*
 * Turns capture events into saved screenshots and upload records. Events arrive on a channel that
 * a coroutine on the default dispatcher drains one at a time. Each event is drawn to a bitmap,
 * written as a JPEG under the app's external pictures directory, and stored as a ScreenUpload row,
 * linked to a recorded insight when the event carries one. A sync work request is then queued.
 */
package unnamed

import ai.literal.core.database.LiteralDatabase
import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.measureTimedValue

internal class ScreenshotCapture(
    private val requestFactory: SyncRequester = get() ,
    database: LiteralDatabase = get(),
    private val recorder: InsightRecorder = get(),
) {

    init {
        // Fails early when the component is not registered
        get<CaptureComponent>()
    }

    private val dao = database.screenUploadDao()
    private val registry = get<BuildInfo>()

    init {
        CoroutineScope(Dispatchers.Main.immediate)
        CoroutineScope(Dispatchers.Main)
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    private val events = Channel<CaptureEvent>()

    /**
     * The capture strategy is picked once, by API level, when the instance is built.
     */
    private val saver = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
        MainThreadHandler()
    } else {
        EmptyQImpl()
    }

    /**
     * Initializers run in declaration order, so this block must stay below scope and events, which
     * startConsuming uses.
     */
    init {
        startConsuming()
    }

    @OptIn(ExperimentalTime::class)
    suspend fun captureAndSave(event: CaptureEvent) {
        val activity = event.activity
        val viewTimed = measureTimedValue { event.view }
        val view = viewTimed.value

        val bitmapTimed = measureTimedValue { runCatching { saver.capture(view, activity) } }
        // A capture that throws ends this event quietly, with no file, no row and no queued work.
        val bitmap = bitmapTimed.value.getOrNull() ?: run {
            bitmapTimed.value.exceptionOrNull()?.message
            return
        }

        val fileTimed = measureTimedValue {
            val context = view.context

            // getExternalFilesDir returns null when shared storage is unavailable; the capture is
            // then skipped like a failed one, with no record written.
            val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return

            // For versionName "2.1", the file is named "2.1-", then the timestamp, then ".jpg".
            val filename = "${registry.versionName}-${TimestampUtils.timestamp()}"

            // Creates missing parent folders; its result is ignored, so an existing directory is
            // fine.
            File(path.path).mkdirs()

            val file = File(path, "$filename.jpg")
            // use closes the stream even if compress throws; quality 100 keeps the most detail
            // JPEG allows.
            FileOutputStream(file).use { out ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            file
        }

        // insightId stays null when the event has no insight, so the row is saved unlinked.
        val insightId = event.insightInfo?.let { recorder.recordInsightAsync(it, true) }

        val screenUpload = ScreenUpload(
            id = UUID.randomUUID().toString(),
            contentType = "image/jpg",
            uiActionInsightId = insightId,
            localPath = fileTimed.value.path,
            screenName = activity.javaClass.simpleName,
            capturedAt = TimestampUtils.now(),
        ).apply {
            isNew = true
        }

        // The row is written before any sync work is queued for it.
        dao.insert(screenUpload)

        val workName = "screen"

        // Session uploads replace any pending work of the same name
        if (workName == "sdk_session") {
            val request = requestFactory.buildRequest(
                SyncRequest(workName)
            )

            WorkManager.getInstance(requestFactory.context)
                .enqueueUniqueWork(
                    workName,
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
        } else {
            val request = requestFactory.buildRequest(
                SyncRequest(workName)
            )

            // Plain enqueue adds a new request for each capture rather than replacing pending
            // ones.
            WorkManager.getInstance(requestFactory.context).enqueue(request)
        }

        viewTimed.duration.toInt(DurationUnit.MILLISECONDS)
        fileTimed.duration.toInt(DurationUnit.MILLISECONDS)
        bitmapTimed.duration.toInt(DurationUnit.MILLISECONDS)
    }

    /**
     * What one screenshot is taken of: the activity, the view drawn, and the insight stored with
     * it, if any. Not the broker's CaptureEvent, which carries a capture state.
     */
    class CaptureEvent(
        val activity: Activity,
        val view: View,
        val insightInfo: InsightPayload?,
    )

    /**
     * consumeEach handles events in arrival order. An exception thrown outside runCatching, such
     * as an I/O error while writing, cancels the channel and ends consuming.
     */
    fun startConsuming() {
        scope.launch {
            events.consumeEach { event ->
                captureAndSave(event)
            }
        }
    }
}
