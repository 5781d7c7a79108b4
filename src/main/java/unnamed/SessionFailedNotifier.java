/*
 * Runnable that calls onSessionFailed with the error's message on each callback held by the owning
 * session, in the order that the owner's callbacks collection iterates.
 */
package unnamed;

import ai.literal.core.client.base.LiteratorSessionCallback;

import java.util.Iterator;

public final class SessionFailedNotifier implements Runnable {

  public final SessionProvider owner;
  public final ApiError error;

  public SessionFailedNotifier(SessionProvider session, ApiError err) {
    this.owner = session;
    this.error = err;
  }

  @Override
  public final void run() {
    Iterator iterator = owner.callbacks.iterator();

    while (iterator.hasNext()) {
      LiteratorSessionCallback ln = (LiteratorSessionCallback) iterator.next();

      ln.onSessionFailed(error.message);
    }

  }
}
