/*
 * Declares what a started SDK exposes: registering session callbacks and checking readiness,
 * controlling the recording lifecycle, and sending analytics events as a Bundle, Map or
 * JSONObject.
 */
package ai.literal.core.client.base

import android.os.Bundle
import org.json.JSONObject

interface LiteratorClient {
    fun setSessionCallback(callback: LiteratorSessionCallback)
    fun removeSessionCallback(callback: LiteratorSessionCallback)
    fun isSessionReady() : Boolean

    fun startRecordingRequest()
    fun pauseRecording()
    fun resumeRecording()
    fun stopRecording()

    fun sendAnalytics(key: String, bundle: Bundle)
    fun sendAnalytics(key: String, map: Map<String, Any>)
    fun sendAnalytics(key: String, jsonProperties: JSONObject)
}
