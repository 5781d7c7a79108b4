package unnamed;

/**
 * Runnable that calls showToast on the given ToastMessage.
 */
public final class ShowToastRunnable implements Runnable {
  public final ToastMessage target;

  /**
   * Run this on a thread with a Looper, since showToast builds a Toast.
   */
  public ShowToastRunnable(ToastMessage dispatcher) {
      this.target = dispatcher;
    }

  @Override
  public final void run()
  {
    this.target.showToast();
  }
}
