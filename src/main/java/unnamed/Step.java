package unnamed;

import ai.literal.core.model.Session;

import androidx.annotation.CallSuper;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named upload step that can be enabled and runs on a task, with or without a session.
 */
public interface Step<S> {
  @CallSuper
  @Nullable
  Object execute(@NotNull UploadTask task, @NotNull Continuation<? super ApiResult<?>> continuation);

  @NotNull
  String getName();

  boolean isEnabled();

  @CallSuper
  @Nullable
  Object executeWithSession(@NotNull UploadTask task, @NotNull Session session, @NotNull Continuation<? super ApiResult<?>> continuation);
}
