package unnamed;

/**
 * Told when the recorder reaches its maximum duration or file size.
 */
public interface RecordingLimitListener {
  /**
   * Separate callbacks let the listener tell the two limits apart.
   */
  void onMaxDurationReached();

  void onMaxFileSizeReached();
}
