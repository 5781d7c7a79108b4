package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Connection settings; isReady is fixed at construction and is true only when key, secret and
 * token are all non-null.
 */
public final class ValidatedParams {
  @Nullable
  public final String key;
  @Nullable
  public final String secret;
  @Nullable
  public final String token;
  @NotNull
  public final VideoParams mode;
  public final boolean enabled;
  @NotNull
  public final String endpoint;
  public final boolean isReady;

  public ValidatedParams(@Nullable String key, @Nullable String secret, @Nullable String token, @NotNull VideoParams mode, boolean enabled, @NotNull String endpoint) {
    this.key = key;
    this.secret = secret;
    this.token = token;
    this.mode = mode;
    this.enabled = enabled;
    this.endpoint = endpoint;
    this.isReady = key != null && secret != null && token != null;
  }
}
