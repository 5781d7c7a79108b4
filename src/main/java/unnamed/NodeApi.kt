/*
 * Retrofit API that POSTs a node to the given map, always with generate_location=true, returning
 * the raw Response.
 */
package unnamed

import ai.literal.core.model.json.NodeRequest
import ai.literal.core.model.json.NodeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface NodeApi {

    @POST("maps/{map_id}/nodes?generate_location=true")
    suspend fun createNode(@Path("map_id") mapId: String, @Body node: NodeRequest): Response<NodeResponse>
}
