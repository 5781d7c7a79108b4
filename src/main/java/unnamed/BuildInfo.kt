/*
 * Holds an app's install, version, label, device and build details in one immutable record,
 * published through a single shared slot in the companion.
 */
package unnamed

import android.graphics.drawable.Drawable

data class BuildInfo(
    val firstTimeInstall: Long,
    val packageName: String,
    val versionName: String,
    val versionCode: Long,
    val label: String,
    val logo: Drawable?,
    val deviceName: String,
    val osVersion: String,
    val installerName: String,
    val deviceId: String,
    val isDebuggable: Boolean,
    val buildIdentifier: String?,
) {
    companion object {
        /**
         * Volatile, so a record assigned on one thread is seen by reads on any other; it stays
         * null until some code assigns it.
         */
        @JvmField
        @Volatile
        var instance: BuildInfo? = null
    }
}
