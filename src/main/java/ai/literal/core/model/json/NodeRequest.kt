package ai.literal.core.model.json

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Body of POST maps/{map_id}/nodes: the node's classification, the one NodeResponse field the client
 * sets; the server generates the rest.
 */
@JsonClass(generateAdapter = true)
data class NodeRequest(
    @Json(name = "classification")
    val classification: String?
)
