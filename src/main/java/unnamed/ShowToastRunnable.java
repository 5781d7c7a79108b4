package unnamed;

/**
 * Runnable that calls showToast on the given ToastMessage.
 */
public final class ShowToastRunnable implements Runnable {
  public final ToastMessage toast;

  public ShowToastRunnable(ToastMessage toast) {
      this.toast = toast;
    }

  @Override
  public final void run()
  {
    this.toast.showToast();
  }
}
