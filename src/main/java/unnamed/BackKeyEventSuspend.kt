package unnamed

import ai.literal.core.insight.info.UiKeyboardVisibilityInsightInfo
import android.os.SystemClock
import android.util.Log
import android.view.KeyEvent
import kotlinx.coroutines.CoroutineScope

internal class BackKeyEventSuspend(
  private val event: KeyEvent,
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Only the back key is recorded; every other key maps to null and is ignored.
    val name: String? = when (event.keyCode) {
      KeyEvent.KEYCODE_BACK -> "navigation_back"
      else -> null
    }
    if (name != null) {
      Log.d(InternalLogTag,
        "user pressed $event of hardware keyboard")
      TouchTargetFinder.insightSender.recordInsightAsync(
        UiKeyboardVisibilityInsightInfo(
          action = name,
          startedAt =
            TimestampUtils.format(System.currentTimeMillis() - SystemClock.uptimeMillis() + event.downTime)
        ),
        true
      )
    }
  }
}
