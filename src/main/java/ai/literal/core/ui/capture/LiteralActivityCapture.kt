/*
 * Runs the screen-capture permission flow: on the capture-requested action it asks for microphone
 * permission if the feature flags need it, then for a projection grant, and passes the granted
 * intent to CaptureService as a foreground service. Results from both prompts return through
 * onRequestPermissionsResult and onActivityResult and end in onCaptureResult. The grant is kept in
 * saved state so a later request can skip the system prompt. From onStart to onDestroy the
 * activity stays bound to CaptureService and tracks the latest capture event type.
 */
package ai.literal.core.ui.capture

import ai.literal.core.R
import ai.literal.core.capture.CaptureService
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import cafe.adriel.broker.unsubscribe
import kotlinx.coroutines.Dispatchers
import unnamed.CaptureEvent
import unnamed.ComponentRegistry
import unnamed.FinishActivityTask
import unnamed.FeatureFlags
import unnamed.PermissionDeniedTask
import unnamed.ToastMessage
import unnamed.RecordAudioPermission

/** Activity that handles capturing & request capture permissions by showing the media projection manager UI */
open class LiteralActivityCapture: AppCompatActivity(), GlobalBroker.Subscriber {

    private var permissionGranted = false
    private var grantedIntent: Intent? = null

    /**
     * Evaluated when the instance is constructed, so a registry without a MediaProjectionManager
     * fails with IllegalStateException before onCreate runs.
     */
    private val captureIntent: Intent = (ComponentRegistry.components[MediaProjectionManager::class.java] as MediaProjectionManager?
        ?: error("Component ${MediaProjectionManager::class.java} could not be found")).createScreenCaptureIntent()

    /**
     * Latest capture event type, written by broker CaptureEvent messages, by the service binder on
     * connect and by restored state, whichever comes last.
     */
    private var captureEvent: Int = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        @JvmField
        var eventCounter = 0
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Handled on Dispatchers.Main, so this write runs on the main thread like the other writes
        // to captureEvent.
        this.subscribe<CaptureEvent>(lifecycleScope, Dispatchers.Main) { evt ->
            captureEvent = evt.type
        }

        setContentView(R.layout.literal_activity_capture)

        // A recreated activity takes back its saved grant first, so startCapture can reuse it.
        if (bundle != null) onRestoreInstanceState(bundle)

        // Only a launch carrying this action starts the flow; other launches just show the layout.
        if (intent.action == "key.action.capture.requested") startCapture()
    }

    /** Binds to the CaptureService, creating it if needed */
    override fun onStart() {
        super.onStart()
        bindService(Intent(this, CaptureService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onDestroy() {
        unsubscribe()
        unbindService(serviceConnection)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These three keys are read back by onRestoreInstanceState; renaming one here without the
        // other loses that value on recreation.
        outState.putBoolean("key.permission.capture.granted", permissionGranted)
        outState.putParcelable("key.intent.capture.granted", grantedIntent)
        outState.putInt("key.action.capture.event", captureEvent)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        super.onRestoreInstanceState(bundle)
        permissionGranted = bundle.getBoolean("key.permission.capture.granted", false)
        grantedIntent = bundle.getParcelable("key.intent.capture.granted")
        captureEvent = bundle.getInt("key.action.capture.event")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Matches the request code used for RECORD_AUDIO in startCapture.
        if (requestCode == 20501) {
            // An empty result array, as from an interrupted request, also passes because all is
            // true on an empty array, so startCapture runs again.
            if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                startCapture()
                return
            }
            // After a denial, a false rationale means the user chose not to be asked again, so the
            // permanent-denial message is shown; either way the denied task is posted next.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                ToastMessage(this, getString(R.string.literal_activity_capture_permissions_permanently_denied)).showToast()
            } else {
                ToastMessage(this, getString(R.string.literal_activity_capture_permissions_denied_once)).showToast()
            }
            mainHandler.post(PermissionDeniedTask(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onCaptureResult(requestCode, resultCode, data)
    }

    private val serviceConnection = object: ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, binder: IBinder?) {
            val captureBinder = binder as CaptureService.CaptureBinder
            captureEvent = captureBinder.captureEventType
        }
        override fun onServiceDisconnected(componentName: ComponentName?) {
        }
    }

    /** Starts screen capture, first requesting the record-audio permission when microphone recording is enabled and not yet granted. */
    private fun startCapture() {
        val flags: FeatureFlags = ComponentRegistry.components[FeatureFlags::class.java] as FeatureFlags?
            ?: error("Component ${FeatureFlags::class.java} could not be found")
        // With the microphone flag off the audio permission is never checked; otherwise the
        // projection prompt waits until RECORD_AUDIO is held.
        if (!flags.recordAudioWithMicrophone || RecordAudioPermission.instance.hasPermission(this)) {
            requestScreenCapture(this)
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 20501)
        }
    }

    /**
     * Reuses a previously granted projection intent, or asks the system for screen capture permission.
     */
    private fun requestScreenCapture(activity: Activity) {
        val captured = grantedIntent
        // A grant kept from an earlier run, possibly restored from saved state, is replayed as a
        // RESULT_OK result, so no system prompt appears.
        if (permissionGranted && captured != null) {
            onCaptureResult(20301, Activity.RESULT_OK, captured)
        } else {
            activity.startActivityForResult(captureIntent, 20301)
        }
    }

    /** Handle the result of requesting screen capture, starting the capture service on success. */
    private fun onCaptureResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null intent is treated as a denial for every request code, including a cancelled
        // prompt that returns no data, which still goes on to the cancelled toast.
        if (data == null) {
            mainHandler.post(PermissionDeniedTask(this))
            if (resultCode != Activity.RESULT_CANCELED) return
        }
        // Only code 20301 is handled; results with any other code are ignored apart from the
        // null-data step above.
        when (requestCode) {
            20301 -> {
                // Skips all handling, including the toast and service start, once the activity is
                // finishing.
                if (isFinishing) return

                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(this, "Capture permission denied", Toast.LENGTH_LONG).show()
                }

                if (resultCode != Activity.RESULT_OK) return

                // Stored so later requests and saved state can reuse this grant without prompting.
                permissionGranted = true
                grantedIntent = data

                val i = Intent(this, CaptureService::class.java)
                i.action = "CaptureService.Start"
                i.putExtra("CaptureService.Extras.Key", data)

                // The finish task is queued 500 ms ahead, and the service start runs right after
                // in this same call.
                mainHandler.postDelayed(FinishActivityTask(this), 500)
                ContextCompat.startForegroundService(applicationContext, i)
            }
        }
    }

}
