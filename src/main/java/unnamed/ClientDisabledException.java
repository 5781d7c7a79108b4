/*
 * IllegalStateException with a fixed message saying the client may no longer send requests.
 */
package unnamed;

public final class ClientDisabledException extends IllegalStateException {
  public ClientDisabledException() {
    super("Client is no longer allowed to make requests. SDK disabled.");
  }
}
