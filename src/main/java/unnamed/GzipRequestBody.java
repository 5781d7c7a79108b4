/*
 * Wraps an OkHttp request body so its bytes are gzip-compressed while being written, and keeps the
 * wrapped body's content type.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GzipRequestBody extends RequestBody {
  public final RequestBody body;

  public GzipRequestBody(@NotNull RequestBody body) {
    this.body = body;
  }

  @Override
  @Nullable
  public MediaType contentType() {
    return this.body.contentType();
  }

  @Override
  public long contentLength() {
    // Returns -1, meaning unknown length, because the compressed size is only known after writing.
    return -1L;
  }

  @Override
  public void writeTo(@NotNull BufferedSink sink) throws IOException {
    BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
    body.writeTo(gzipSink);
    // Closing the gzip sink flushes the remaining compressed data and the gzip trailer.
    gzipSink.close();
  }
}
