package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Names the SDK as the client of the requests sent without a token.
 */
object ClientInterceptor : Interceptor {
    /**
     * header replaces any User-Agent the request already set.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", "Literator-Android").build())
}
