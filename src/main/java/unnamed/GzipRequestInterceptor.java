/*
 * OkHttp interceptor that swaps a request's body for a GzipRequestBody and adds a
 * Content-Encoding: gzip header. It keeps no state, so the single INSTANCE can be shared by every
 * client.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class GzipRequestInterceptor implements Interceptor {
  public static final GzipRequestInterceptor INSTANCE;

  @Override
  @NotNull
  public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
    Request request = chain.request();
    RequestBody body = request.body();
    // Requests with no body, or with any Content-Encoding already set, pass through unchanged, so
    // a body is never compressed twice.
    if (body != null && request.header("Content-Encoding") == null) {
      // Rebuilds the request with the same HTTP method and the compressing body.
      Request compressedRequest = request.newBuilder().addHeader("Content-Encoding", "gzip").method(request.method(), (RequestBody) (new GzipRequestBody(body))).build();
      return chain.proceed(compressedRequest);
    } else {
      return chain.proceed(request);
    }
  }

  static {
    GzipRequestInterceptor interceptor = new GzipRequestInterceptor();
    INSTANCE = interceptor;
  }
}
