/*
 * The frame ticker of the ink view. Each run draws a frame and, once a session's ink has rested for
 * the recognizer's delay with no finger down, hands that ink to the recognizer and clears it from
 * the session and the screen; then it queues the next run at the FpsController's interval. active
 * means a run is queued.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

public class FrameScheduler implements Runnable {
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final HandwritingRecognizer recognizer;
  private final InkView inkView;
  public boolean active;

  public FrameScheduler(HandwritingRecognizer recognizer, InkView inkView) {
    this.recognizer = recognizer;
    this.inkView = inkView;
  }

  public void scheduleNext() {
    if (!active) {
      active = true;
      handler.postDelayed(this, inkView.fpsController.frameIntervalMs);
    }
  }

  @Override
  public void run() {
    active = false;
    inkView.engine.draw();
    inkView.invalidate();
    RecognitionConfig config = inkView.engine.recognitionConfig;
    for (InputSession session : inkView.sessions) {
      if (config != null && config.enableEndpointing && !session.ink.isEmpty()
          && !inkView.fpsController.drawing
          && SystemClock.uptimeMillis() - session.lastInkTime >= recognizer.delayMs) {
        recognizer.recognize(new ArrayList<>(session.ink), config);
        session.ink.clear();
        inkView.path.reset();
        inkView.renderer.clear();
      }
    }
    scheduleNext();
  }
}
