package ai.literal.core.client.base

/**
 * Results of starting a session. Register it with setSessionCallback.
 */
interface LiteratorSessionCallback {

  /**
   * Notifies when a session is ready to use.
   *
   * @param url a URL to the recording session.
   */
  fun onSessionStarted(url: String)

  /**
   * Notifies when a session could not start.
   */
  fun onSessionFailed(failureReason: String)
}
