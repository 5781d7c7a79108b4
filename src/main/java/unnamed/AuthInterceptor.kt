package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the access token with every request of the authenticated client.
 */
class AuthInterceptor(private val token: String) : Interceptor {
    /**
     * header replaces any Authorization value the request already had.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
}
