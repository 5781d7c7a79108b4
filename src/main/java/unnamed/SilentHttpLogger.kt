/*
 * A logger for HttpLoggingInterceptor that discards every message it receives.
 */
package unnamed

import okhttp3.logging.HttpLoggingInterceptor

internal class SilentHttpLogger: HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
    }
}
