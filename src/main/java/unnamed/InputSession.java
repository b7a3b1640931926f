/*
 * One writing session on the ink view: its mode, its ink (strokes of x,y pairs) and the candidate
 * controller that shows its state. Modes: 4 inactive (takes no ink), 5 writing in an empty field,
 * 1 writing after text already in the field, 6 a password field. Changes reach the listener through
 * updateRunnable, posted on the main-looper handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InputSession {
  public final Handler handler = new Handler(Looper.getMainLooper());
  public final List<float[]> ink = new ArrayList<>();
  public int mode;
  public long lastInkTime;
  private CandidateController listener;

  public final Runnable updateRunnable = new Runnable() {
    @Override
    public void run() {
      if (listener != null) {
        listener.configure(mode == 6, mode == 5 && ink.isEmpty());
      }
    }
  };

  public void setListener(CandidateController listener) {
    this.listener = listener;
  }

  public void setMode(int mode) {
    this.mode = mode;
    update();
  }

  private void update() {
    handler.removeCallbacks(updateRunnable);
    handler.post(updateRunnable);
  }

  /** Adds a point to the last stroke of the ink, or as a new stroke. */
  public void addPoint(boolean newStroke, float x, float y) {
    if (mode == 4) {
      return;
    }
    if (ink.isEmpty()) {
      update();
    }
    if (newStroke || ink.isEmpty()) {
      ink.add(new float[0]);
    }
    float[] stroke = ink.get(ink.size() - 1);
    stroke = Arrays.copyOf(stroke, stroke.length + 2);
    stroke[stroke.length - 2] = x;
    stroke[stroke.length - 1] = y;
    ink.set(ink.size() - 1, stroke);
    lastInkTime = SystemClock.uptimeMillis();
  }
}
