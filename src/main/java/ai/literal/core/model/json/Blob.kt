package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Metadata of one file registered with direct_uploads before its bytes are sent; checksum is the
 * base64 MD5 of the content, which the upload URL checks against the Content-MD5 header.
 */
@JsonClass(generateAdapter = true)
data class Blob(
    @Json(name = "byte_size")
    val byteSize: Long,

    @Json(name = "checksum")
    val checksum: String,

    @Json(name = "content_type")
    val contentType: String,

    @Json(name = "filename")
    val filename: String
)
