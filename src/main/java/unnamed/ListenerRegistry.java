/*
 * Holds four listener lists, for touch, key, content-change and window-focus events. Copy-on-write
 * lists let code iterate over a list while other threads add or remove listeners.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class ListenerRegistry {

    @NotNull
    public final CopyOnWriteArrayList<TouchEventHandler> touchHandlers = new CopyOnWriteArrayList<>();

    @NotNull
    public final CopyOnWriteArrayList<KeyEventHandler> keyHandlers = new CopyOnWriteArrayList<>();

    @NotNull
    public final CopyOnWriteArrayList<ContentChangeListener> contentChangeListeners = new CopyOnWriteArrayList<>();

    @NotNull
    public final CopyOnWriteArrayList<WindowFocusListener> focusListeners = new CopyOnWriteArrayList<>();
}
