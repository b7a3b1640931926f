/*
 * The writing surface. It hands its touches to its touch listener, draws the ink path in lines
 * strokeWidthDp wide, and holds the engine (also its renderer), the FpsController that the touch
 * handler sets and the attached input sessions. Each frame's draw time goes to the FrameTimeLogger.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.google.research.ink.core.fpscontrol.FpsController;
import com.google.research.ink.core.jni.NativeEngine;

import java.util.ArrayList;
import java.util.List;

public class InkView extends View {
  public final NativeEngine engine = new NativeEngine();
  public final NativeEngine renderer = engine;
  public final List<InputSession> sessions = new ArrayList<>();
  public final Path path = new Path();
  public FpsController fpsController;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private TouchHandler inkViewListener;
  private FrameTimeLogger frameTimeLogger;

  public InkView(Context context, int strokeWidthDp) {
    super(context);
    paint.setColor(Color.WHITE);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(strokeWidthDp * getResources().getDisplayMetrics().density);
  }

  public void attachSession(InputSession session) {
    if (!sessions.contains(session)) {
      sessions.add(session);
    }
  }

  public void setTouchListener(View.OnTouchListener listener) {
    setOnTouchListener(listener);
  }

  public void setInkViewListener(TouchHandler listener) {
    inkViewListener = listener;
  }

  public void setFrameTimeLogger(FrameTimeLogger logger) {
    frameTimeLogger = logger;
  }

  /** Hides the view and pauses the engine until the next start; a stroke under way ends. */
  public void stop() {
    setVisibility(INVISIBLE);
    engine.setPaused(true);
    path.reset();
    if (inkViewListener != null) {
      inkViewListener.onInkViewStopped();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    long start = System.nanoTime();
    canvas.drawPath(path, paint);
    if (frameTimeLogger != null && !sessions.isEmpty()) {
      frameTimeLogger.log(sessions.get(sessions.size() - 1), System.nanoTime() - start);
    }
  }
}
