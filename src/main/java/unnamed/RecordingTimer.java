/*
 * A dedicated HandlerThread that counts seconds and reports the elapsed time as text. The
 * constructor starts the thread and builds a Handler on its looper, so each tick runs on that
 * thread. tickRunnable increments elapsedSeconds, formats it, passes the text to onTick and
 * reposts itself one second later. Nothing in this class posts the first tick.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class RecordingTimer extends HandlerThread {
  public Handler handler;
  public Runnable tickRunnable;
  /**
   * Volatile so other threads read the latest count; within this class only tickRunnable writes
   * it.
   */
  public volatile int elapsedSeconds;
  public final Function1<String, Unit> onTick;

  public RecordingTimer(@NotNull Function1<? super String, Unit> onTick) {
    super("RecordingTimerHandler");
    this.onTick = (Function1<String, Unit>) onTick;
    // start() must come before getLooper(), which waits until the started thread has a looper.
    start();
    handler = new Handler(this.getLooper());
    tickRunnable = new Runnable() {
      @Override
      public void run() {
        ++elapsedSeconds;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int tmp = elapsedSeconds;
        // Split the elapsed seconds into hours, minutes and seconds
        while (tmp > 0) {
          // Example: 3725 s sets hours to 1 and leaves 125, then minutes to 2 and leaves 5, then
          // seconds to 5.
          if (tmp < 60) {
            seconds = tmp;
            tmp = 0;
          } else if (tmp < 3600) {
            minutes = tmp / 60;
            tmp %= 60;
          } else if (tmp < 86400) {
            hours = tmp / 3600;
            tmp %= 3600;
          } else {
            // At 86400 s or more, all three parts stay 0.
            tmp = 0;
          }
        }

        String builder = TimeFormatter.formatTwoDigits(seconds);
        String formattedMinutes = TimeFormatter.formatTwoDigits(minutes);
        String formattedHours = TimeFormatter.formatTwoDigits(hours);
        String text;
        // The hours part appears only after at least one full hour.
        if (hours > 0) {
          text = formattedHours + ':' + formattedMinutes + ':' + builder;
        } else {
          text = formattedMinutes + ':' + builder;
        }
        RecordingTimer.this.onTick.invoke(text);
        // Reposting keeps ticks going about once a second until the runnable is removed or the
        // looper quits.
        handler.postDelayed(this, 1000L);
      }
    };
  }
}
