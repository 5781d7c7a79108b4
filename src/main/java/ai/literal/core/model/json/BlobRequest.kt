package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST direct_uploads: the blob to register, under "blob".
 */
@JsonClass(generateAdapter = true)
data class BlobRequest(
    @Json(name = "blob")
    val blob: Blob
)
