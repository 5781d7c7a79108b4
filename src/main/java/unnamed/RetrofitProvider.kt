/*
 * Builds two Retrofit clients that share one base URL and one Moshi converter, and wraps API calls
 * in ApiResult. The base URL is a fixed service address unless the settings hold a non-blank
 * endpoint. retrofit sends requests through an authenticated OkHttp client with compression
 * interceptors. plainRetrofit uses a client with only ClientInterceptor. executeSafely checks the
 * shared errorState before running each call.
 */
package unnamed

import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import okhttp3.OkHttpClient
import okhttp3.brotli.BrotliInterceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class RetrofitProvider(token: String, moshi: Moshi) {

    internal val errorState = ErrorState()
    val retrofit: Retrofit
    val plainRetrofit: Retrofit

    init {
        // Created but never attached to a client
        HttpLoggingInterceptor(SilentHttpLogger()).setLevel(HttpLoggingInterceptor.Level.BASIC)

        var endpoint : String = "https://api.recorder-service.example/api/v1/"

        // A null or blank stored endpoint keeps the default. Any other value gets "api/v1/"
        // appended directly, with no separator added, so the stored value must end in a slash.
        SettingsPref.getInstance().endpoint?.let {
            if (!it.isBlank()) {
                endpoint = SettingsPref.getInstance().endpoint + "api/v1/"
            }
        }

        // Application interceptors run in the order they are added: AuthInterceptor,
        // GzipRequestInterceptor, then BrotliInterceptor. ProviderNetworkInterceptor is handed
        // this provider while its constructor is still running.
        val authenticatedClientBuilder: OkHttpClient.Builder =
            OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.MINUTES)
                .addInterceptor(AuthInterceptor(token))
                .addInterceptor(GzipRequestInterceptor.INSTANCE)
                .addInterceptor(BrotliInterceptor)
                .addNetworkInterceptor(ProviderNetworkInterceptor(this))


        val plainClientBuilder: OkHttpClient.Builder =
            OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(ClientInterceptor)


        retrofit = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(authenticatedClientBuilder.build().newBuilder().addInterceptor(TeamUrlInterceptor(endpoint)).build())
            .build()

        // Built but not kept
        val slowRetrofit = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(authenticatedClientBuilder.build())
            .build()


        val plainRetrofit = Retrofit.Builder()
            .baseUrl(endpoint)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(plainClientBuilder.build())
            .build()


        this.plainRetrofit = plainRetrofit
    }

    /**
     * A stored errorState exception short-circuits every call without running block. An exception
     * thrown by block becomes ExceptionResult, except cancellation, which propagates. A non-2xx
     * Response still comes back as SuccessResult.
     */
    suspend fun <R : Any> executeSafely(block: suspend () -> Response<R>): ApiResult<Response<R>> {
        errorState.exception?.let { return ApiResult.ExceptionResult(it) }

        return try {
            ApiResult.SuccessResult(block())
        } catch (e: CancellationException) {
            // CancellationException is itself an Exception, so without this rethrow the next
            // branch would turn coroutine cancellation into an ExceptionResult.
            throw e
        } catch (e: Exception) {
            ApiResult.ExceptionResult(e)
        }
    }

}
