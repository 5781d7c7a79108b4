package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Whether the app may record from the microphone.
 */
class RecordAudioPermission {
    /**
     * Only checks, never asks; read each time, since the user can revoke it in settings.
     */
    fun hasPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmField
        val instance = RecordAudioPermission()
    }
}
