package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The URL to PUT a blob's bytes to and the headers that PUT must carry.
 */
@JsonClass(generateAdapter = true)
data class DirectUpload(
    @Json(name = "url")
    val url: String,

    @Json(name = "headers")
    val headers: DirectUploadHeaders
)
