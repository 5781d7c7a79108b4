package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answer of POST direct_uploads: the signed id that screens and videos attach the blob by, and where
 * and how to PUT its bytes.
 */
@JsonClass(generateAdapter = true)
data class BlobResponse(
    @Json(name = "signed_id")
    val signedId: String,

    @Json(name = "direct_upload")
    val directUpload: DirectUpload
)
