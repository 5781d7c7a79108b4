package ai.literal.core.model.json.sessions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The device part of a session start request.
 */
@JsonClass(generateAdapter = true)
data class DeviceJson(
    @Json(name = "boot_id")
    val bootId: String,

    @Json(name = "idfv")
    val idfv: String
)
