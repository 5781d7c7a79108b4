package unnamed;

/**
 * Runnable that calls showToast on the given Dispatcher.
 */
public final class TargetRunnable implements Runnable {
  public final Dispatcher target;

  public TargetRunnable(Dispatcher dispatcher) {
      this.target = dispatcher;
    }

  @Override
  public final void run()
  {
    this.target.showToast();
  }
}
