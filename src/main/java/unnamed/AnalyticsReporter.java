package unnamed;

import ai.literal.core.insight.info.AnalyticsInsightInfo;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Sends a named analytics event with values as an insight, enqueued for upload, through the registered
 * InsightRecorder.
 */
public final class AnalyticsReporter {
  @Nullable
  public final Object track(@NotNull String name, @NotNull Map<String, ?> values, @NotNull Continuation<? super Unit> continuation) {
    InsightPayload data = (InsightPayload) (new AnalyticsInsightInfo(name, values));
    InsightRecorder it = (InsightRecorder) ComponentRegistry.components.get(InsightRecorder.class);
    if (it != null) {
      Object object = it.recordInsightAsync(data, true, (Continuation) continuation);
      // Passes the suspension marker through so the coroutine can suspend; otherwise the call has
      // finished and Unit is returned.
      return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    } else {
      // Fails fast when no InsightRecorder has been registered in ComponentRegistry.
      String str = "Component " + InsightRecorder.class + " could not be found";
      throw new IllegalStateException(str.toString());
    }
  }
}
