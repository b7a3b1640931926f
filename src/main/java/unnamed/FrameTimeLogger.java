/*
 * Keeps the draw times of the ink view's frames for the current input session, and counts the
 * frames slower than one refresh of the display.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

public class FrameTimeLogger {
  private InputSession session;
  public final List<Long> frameTimesNanos = new ArrayList<>();
  public int slowFrames;
  private final long refreshNanos;

  public FrameTimeLogger(Context context) {
    Display display =
        context.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
    refreshNanos = (long) (1e9 / display.getRefreshRate());
  }

  void log(InputSession session, long nanos) {
    if (session != this.session) {
      this.session = session;
      frameTimesNanos.clear();
      slowFrames = 0;
    }
    frameTimesNanos.add(nanos);
    if (nanos > refreshNanos) {
      slowFrames++;
    }
  }
}
