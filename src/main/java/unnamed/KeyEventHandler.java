/*
 * Handles a key event and returns a KeyResult; it is also given a fallback function from key event
 * to KeyResult.
 */
package unnamed;

import android.view.KeyEvent;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface KeyEventHandler {
  @NotNull
  KeyResult handleKeyEvent(@NotNull KeyEvent event, @NotNull Function1<? super KeyEvent,
      ? extends KeyResult> fallback);
}
