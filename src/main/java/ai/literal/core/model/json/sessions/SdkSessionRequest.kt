package ai.literal.core.model.json.sessions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST sdk_session/start: the app, the device and the session being opened.
 */
@JsonClass(generateAdapter = true)
data class SdkSessionRequest(
    @Json(name = "app")
    val app: AppJson,

    @Json(name = "device")
    val device: DeviceJson,

    @Json(name = "session")
    val session: SessionJson
)
