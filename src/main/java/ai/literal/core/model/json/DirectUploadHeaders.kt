package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Headers the server asks the blob PUT to send; the JSON keys are the header names themselves and
 * either may be absent.
 */
@JsonClass(generateAdapter = true)
data class DirectUploadHeaders(
    @Json(name = "Content-Type")
    val contentType: String?,

    @Json(name = "Content-MD5")
    val contentMd5: String?
)
