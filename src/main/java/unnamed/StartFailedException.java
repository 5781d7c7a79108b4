/*
 * Unchecked exception with a fixed message for a failed start() call.
 */
package unnamed;

public final class StartFailedException extends RuntimeException {
  public StartFailedException() {
    super("Failure to call start() - are the parameters set correctly?");
  }
}
