package ai.literal.core.model.json.sessions

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The host app part of a session start request.
 */
@JsonClass(generateAdapter = true)
data class AppJson(
    @Json(name = "sdk_version")
    val sdkVersion: String,

    @Json(name = "build_number")
    val buildNumber: String?,

    @Json(name = "bundle_id")
    val bundleId: String,

    @Json(name = "app_name")
    val appName: String
)
