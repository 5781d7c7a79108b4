package unnamed

import kotlinx.coroutines.launch

class KeyboardVisibilityLambda(private val listener: GestureInsightListener) : Function1<Boolean, Unit> {
    override fun invoke(visibility : Boolean) {
        val keyboardVisibility = if (visibility) "keyboard_visible" else "keyboard_gone"
        // Time is taken on the caller's thread so the insight shows when visibility changed, not
        // when the coroutine ran.
        val now = System.currentTimeMillis()

        AnalyticsScope.sharedScope.launch {
            sendKeyboardVisibilityInsight(keyboardVisibility, now)
        }
    }
}
