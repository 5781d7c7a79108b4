package unnamed;

import ai.literal.core.client.base.LiteratorSessionCallback;

import java.util.Iterator;

/**
 * Tells every listener of the owning session that it started, passing the session id.
 */
public final class SessionStartedNotifier implements Runnable {
  public SessionStartedNotifier(SessionProvider session, String id) {
    this.owner = session;
    this.sessionId = id;
  }

  @Override
  public final void run() {
    Iterator<LiteratorSessionCallback> iterator = owner.callbacks.iterator();

    while (iterator.hasNext()) {
      LiteratorSessionCallback callback = iterator.next();

      callback.onSessionStarted(sessionId);
    }

  }

  public final SessionProvider owner;
  public final String sessionId;
}
