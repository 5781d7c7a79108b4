/*
 * Runnable that calls onSessionStarted with the stored session id on each callback held by the
 * owning session, in the order that the owner's callbacks collection iterates.
 */
package unnamed;

import ai.literal.core.client.base.LiteratorSessionCallback;

import java.util.Iterator;

public final class SessionStartedNotifier implements Runnable {
  public SessionStartedNotifier(SessionProvider session, String id) {
    this.owner = session;
    this.sessionId = id;
  }

  @Override
  public final void run() {
    Iterator iterator = owner.callbacks.iterator();

    while (iterator.hasNext()) {
      LiteratorSessionCallback ln = (LiteratorSessionCallback) iterator.next();

      ln.onSessionStarted(sessionId);
    }

  }

  public final SessionProvider owner;
  public final String sessionId;
}
