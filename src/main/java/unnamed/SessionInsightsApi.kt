/*
 * Declares a Retrofit POST of an InsightRequest to session_insights, returning a bodiless
 * Response.
 */
package unnamed

import ai.literal.core.model.json.InsightRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface SessionInsightsApi {

    @POST("session_insights")
    suspend fun postSessionInsights(@Body request: InsightRequest): Response<Unit>
}
