/*
 * InsightPayload that holds an insight kind and a start time, and reports that start time as its
 * id. toJson has no implementation and throws IllegalStateException on every call.
 */
package unnamed;

import com.squareup.moshi.Moshi;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The kind and start time of an insight; both fields are transient, so reflective JSON adapters skip
 * them.
 */
public final class TokenConfig implements InsightPayload {

  @NotNull
  public final transient String kind;

  @NotNull
  public final transient String startedAt;

  public TokenConfig(@NotNull String kind, @NotNull String startedAt) {
    this.kind = kind;
    this.startedAt = startedAt;
  }

  @Override
  @Nullable
  public Object toJson(@NotNull Moshi moshi, @NotNull Continuation<? super String> continuation) {
    throw new IllegalStateException("Implementation not provided.");
  }

  @Override
  @NotNull
  public String getKind() {
    return this.kind;
  }

  @Override
  @NotNull
  public String getId() {
    // The start time is returned as the id.
    return this.startedAt;
  }

  /**
   * Default-filling constructor: when the mask has bit 2 set, startedAt is ignored and
   * TimeFormatter.now() is used. Mask 2 replaces it; mask 1 keeps it.
   */
  public TokenConfig(String kind, String startedAt, int defaultsMask) {
    this(kind, (defaultsMask & 2) != 0 ? TimeFormatter.now() : startedAt);
  }
}
