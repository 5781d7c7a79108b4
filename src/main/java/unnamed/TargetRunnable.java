package unnamed;

/**
 * Runnable that calls showToast on the given Dispatcher.
 */
public final class TargetRunnable implements Runnable {
  public final Dispatcher toast;

  public TargetRunnable(Dispatcher toast) {
      this.toast = toast;
    }

  @Override
  public final void run()
  {
    this.toast.showToast();
  }
}
