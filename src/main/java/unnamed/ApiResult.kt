package unnamed

import retrofit2.Response

/**
 * Outcome of one API call or upload step.
 */
sealed class ApiResult<out T> {
    data class SuccessResult<T>(val data: T) : ApiResult<T>()

    data class ExceptionResult<T>(val exception: Throwable) : ApiResult<T>()

    data class MessageResult(val message: String) : ApiResult<Nothing>()

    object EmptyResult : ApiResult<Nothing>() {
        val EMPTY: EmptyResult
            get() = this
    }

    companion object {
        /**
         * Same object as EmptyResult and EmptyResult.EMPTY.
         */
        val EMPTY: EmptyResult
            get() = EmptyResult
    }
}

/**
 * Why a call failed: a short message and what the server or the exception said.
 */
class ApiError(@JvmField val message: String?, @JvmField val details: String?)

/**
 * Runs block with the body of a 2xx response; any other result passes through untouched.
 */
inline fun <T> ApiResult<Response<T>>.onSuccess(block: (T) -> Unit): ApiResult<Response<T>> {
    if (this is ApiResult.SuccessResult && data.isSuccessful) {
        // A 2xx response with a null body does not run block.
        data.body()?.let(block)
    }
    return this
}

/**
 * Runs block with the error of a thrown exception, a message, or a response that is not 2xx.
 */
inline fun <T> ApiResult<Response<T>>.onFailure(block: (ApiError) -> Unit): ApiResult<Response<T>> {
    errorOf(this)?.let(block)
    return this
}

/**
 * EmptyResult and 2xx responses give null, so onFailure skips both. trim drops the space left by
 * an empty reason: code 500 gives "HTTP 500".
 */
fun errorOf(result: ApiResult<Response<*>>): ApiError? = when (result) {
    is ApiResult.SuccessResult -> if (result.data.isSuccessful) null else
        ApiError("HTTP ${result.data.code()} ${result.data.message()}".trim(), result.data.errorBody()?.string())
    is ApiResult.ExceptionResult -> ApiError(result.exception.message ?: result.exception.toString(), result.exception.toString())
    is ApiResult.MessageResult -> ApiError(result.message, null)
    ApiResult.EmptyResult -> null
}
