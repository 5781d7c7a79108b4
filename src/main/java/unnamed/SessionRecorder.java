package unnamed;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Records insight payloads; ended marks the payload as closing its record.
 */
public interface SessionRecorder {
  void startRecording(@NotNull InsightPayload data, boolean ended);

  /**
   * Suspending form that resumes with a Long result.
   */
  @Nullable
  Object startRecordingAsync(@NotNull InsightPayload data, boolean ended, @NotNull Continuation<? super Long> continuation);
}
