package unnamed

import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

class TeamUrlInterceptor(private val baseUrl: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Blocks the OkHttp thread while reading the session; a missing session puts "null" into
        // the path.
        val teamId = runBlocking {
            val sessionStore = requireInstance<SessionProvider>()
            sessionStore.session?.teamId
        }
        val originalRequest = chain.request()
        // Everything after baseUrl; throws IndexOutOfBounds if the URL does not contain baseUrl.
        val pathSegments = originalRequest.url.toString().split(baseUrl)[1]
        // Session start goes to the unchanged URL because no team id exists yet.
        val requestUrl = if (pathSegments == "sdk_session/start") {
            originalRequest.url.toString()
        } else {
            baseUrl + "teams/$teamId/$pathSegments"
        }

        return chain.proceed(originalRequest.newBuilder().url(requestUrl).build())
    }

}
