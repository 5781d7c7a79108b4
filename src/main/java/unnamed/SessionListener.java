package unnamed;

/**
 * Callback pair for a session starting and stopping.
 */
public interface SessionListener {
  void onStart();

  void onStop();
}
