/*
 * A Module that owns a Handler bound to the main looper, for posting work to the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler implements Module {

    public final Handler mainHandler;

    public MainThreadHandler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }
}
