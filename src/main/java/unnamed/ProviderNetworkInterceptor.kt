package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Watches the answers to the authenticated client: a refused token (401) disables the client, so
 * later calls of the provider fail at once with ClientDisabledException.
 */
class ProviderNetworkInterceptor(private val provider: RetrofitProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Any other code, 403 included, changes nothing.
        if (response.code == 401) {
            provider.errorState.exception = ClientDisabledException()
        }
        // The 401 response itself is still returned to this call's caller.
        return response
    }
}
