/*
 * Counts the ink view's frames of the current input session that took longer to draw than one
 * refresh of the display.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

public class FrameTimeLogger {
  private InputSession session;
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
      slowFrames = 0;
    }
    if (nanos > refreshNanos) {
      slowFrames++;
    }
  }
}
