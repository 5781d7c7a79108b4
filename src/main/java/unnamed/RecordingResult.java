package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A finished recording; isReady is fixed at construction and is true only when sessionId, filePath and
 * startTime are all non-null.
 */
public final class RecordingResult {
  @Nullable
  public final String sessionId;
  @Nullable
  public final String filePath;
  @Nullable
  public final String startTime;
  @NotNull
  public final VideoParams videoParams;
  /**
   * enabled is independent of isReady; a ready result may still be disabled.
   */
  public final boolean enabled;
  /**
   * endTime is required even when the recording is not ready.
   */
  @NotNull
  public final String endTime;
  public final boolean isReady;

  public RecordingResult(@Nullable String sessionId, @Nullable String filePath, @Nullable String startTime, @NotNull VideoParams videoParams, boolean enabled, @NotNull String endTime) {
    this.sessionId = sessionId;
    this.filePath = filePath;
    this.startTime = startTime;
    this.videoParams = videoParams;
    this.enabled = enabled;
    this.endTime = endTime;
    // Computed once; the fields are final, so it cannot go stale.
    this.isReady = sessionId != null && filePath != null && startTime != null;
  }
}
