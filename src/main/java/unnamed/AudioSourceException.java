/*
 * Unchecked exception with a fixed message for a failed setAudioSource() call.
 */
package unnamed;

public final class AudioSourceException extends RuntimeException {
  public AudioSourceException() {
    super("Failure to call setAudioSource() - is the audio permission enabled?");
  }
}
