package unnamed;

import com.squareup.moshi.Moshi;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Payload that carries a key pair; both fields are transient, so reflective JSON adapters skip
 * them.
 */
public final class TokenConfig implements InsightPayload {

  @NotNull
  public final transient String accessKey;

  @NotNull
  public final transient String secret;

  public TokenConfig(@NotNull String str, @NotNull String str2) {
    this.accessKey = str;
    this.secret = str2;
  }

  @Override
  @Nullable
  public Object toJson(@NotNull Moshi moshi, @NotNull Continuation<? super String> continuation) {
    // Always throws, so this payload cannot be serialized through toJson.
    throw new IllegalStateException("Implementation not provided.".toString());
  }

  @Override
  @NotNull
  public String getKind() {
    return this.accessKey;
  }

  @Override
  @NotNull
  public String getId() {
    return this.secret;
  }

  /**
   * Bit 2 of the mask marks the second argument as defaulted, in which case the current timestamp
   * from TimestampUtils replaces it.
   */
  public TokenConfig(String str, String str2, int i) {
    this(str, (i & 2) != 0 ? TimeFormatter.now() : str2);
  }
}
