package unnamed

import android.view.KeyEvent
import kotlinx.coroutines.launch

/**
 * Key handler of every watched window: a released key is recorded off the main thread by
 * BackKeyEventSuspend (which keeps only the back key), and the event goes on down the chain.
 */
object KeyHandler : KeyEventHandler {
    override fun handleKeyEvent(event: KeyEvent, fallback: Function1<KeyEvent, KeyResult>): KeyResult {
        // Down and up both arrive here; only the release is recorded, once per press.
        if (event.action == KeyEvent.ACTION_UP) {
            // Launched, not awaited, so recording never holds up the key chain.
            AnalyticsScope.scope.launch(block = BackKeyEventSuspend(event))
        }
        // Always passes on; this handler never consumes a key.
        return fallback(event)
    }
}
