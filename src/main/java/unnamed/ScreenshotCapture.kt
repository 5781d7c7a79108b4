package unnamed

import ai.literal.core.database.LiteralDatabase
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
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

/**
 * Each capture turns one event into a JPEG file, a stored ScreenUpload row and one upload work
 * request.
 */
class ScreenshotCapture(
    private val requestFactory: SyncRequester = get() ,
    database: LiteralDatabase = get(),
    private val config: InsightDao = get(),
) {

    init {
        // Fails early when the component is not registered
        get<CaptureComponent>()
    }

    private val dao = database.eventDao
    private val registry = get<BuildInfo>()

    init {
        CoroutineScope(Dispatchers.Main.immediate)
        CoroutineScope(Dispatchers.Main)
    }

    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * A rendezvous channel with no buffer: a sender suspends until the consumer has finished the
     * previous event.
     */
    private val events = Channel<CaptureEvent>()

    private val saver = if (Build.VERSION.SDK_INT < 26) {
        MainThreadHandler()
    } else {
        EmptyQImpl()
    }

    /**
     * This runs after scope and events are assigned, because property initializers and init blocks
     * run in declaration order.
     */
    init {
        startConsuming()
    }

    @OptIn(ExperimentalTime::class)
    suspend fun captureAndSave(event: CaptureEvent) {
        val activity = event.activity
        val viewTimed = measureTimedValue { event.view }
        val view = viewTimed.value

        // A failed capture is caught here, and the early return below skips the file write, the
        // database insert and the upload work.
        val bitmapTimed = measureTimedValue { runCatching { saver.capture(view, activity) } }
        val bitmap = bitmapTimed.value.getOrNull() ?: run {
            bitmapTimed.value.exceptionOrNull()?.message
            return
        }

        val fileTimed = measureTimedValue {
            val context = view.context

            // getExternalFilesDir returns null when shared storage is unavailable, so the !!
            // throws here and the capture is lost with no record written.
            val path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

            val filename = "${registry.versionName}-${TimestampUtils.timestamp()}"

            File(path.path).mkdirs()

            val file = File(path, "$filename.jpg")
            val out = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            out.flush()
            out.close()
            file
        }

        val insightId = event.insightInfo?.let { config.insert(it) }

        val screenUpload = ScreenUpload(
            id = UUID.randomUUID().toString(),
            mimeType = "image/jpg",
            sessionId = insightId,
            filePath = fileTimed.value.path,
            timeOnScreen = null,
            externalObjectKey = null,
        ).apply {
            isNew = true
        }

        dao.insert(screenUpload)

        val workName = "screen"

        // Session uploads replace any pending work of the same name
        if (workName == "sdk_session") {
            val request = requestFactory.requestBuilder()
                .setInputData(UploadTask.inputData(UploadTask.KEY, workName))
                .build()

            WorkManager.getInstance(requestFactory.context)
                .enqueueUniqueWork(
                    workName,
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
        } else {
            val request = requestFactory.requestBuilder()
                .setInputData(UploadTask.inputData(UploadTask.KEY, workName))
                .build()

            // Plain enqueue adds a new upload request for every screenshot instead of replacing
            // one already pending.
            WorkManager.getInstance(requestFactory.context).enqueue(request)
        }

        viewTimed.duration.toInt(DurationUnit.MILLISECONDS)
        fileTimed.duration.toInt(DurationUnit.MILLISECONDS)
        bitmapTimed.duration.toInt(DurationUnit.MILLISECONDS)
    }

    fun startConsuming() {
        scope.launch {
            // Events are handled one at a time, in arrival order; a slow capture delays every
            // later one, and an exception thrown outside the runCatching ends this loop for good.
            events.consumeEach { event ->
                captureAndSave(event)
            }
        }
    }
}
