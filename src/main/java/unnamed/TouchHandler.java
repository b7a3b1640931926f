/*
 * Takes the ink view's touches: each goes to the engine as an Input, onto the drawn path, and
 * through the current TouchStrategy into the ink of the attached sessions. Touches pace the frames:
 * activeFps while a finger is down, idleFps otherwise.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.google.research.ink.core.fpscontrol.FpsController;
import com.google.research.ink.core.shared.Input;

public class TouchHandler implements View.OnTouchListener {
  private final InkView inkView;
  private TouchStrategy strategy;
  private boolean stroking;

  public TouchHandler(InkView inkView, int activeFps, int idleFps) {
    this.inkView = inkView;
    inkView.fpsController = new FpsController(activeFps, idleFps);
  }

  public void setStrategy(TouchStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int action = event.getActionMasked();
    float x = event.getX();
    float y = event.getY();
    inkView.engine.dispatchInput(new Input(action, x, y, event.getEventTime()));
    float scale = strategy.scale(view.getWidth(), view.getHeight());
    for (InputSession session : inkView.sessions) {
      session.addPoint(!stroking, x * scale, y * scale);
    }
    if (stroking) {
      inkView.path.lineTo(x, y);
    } else {
      inkView.path.moveTo(x, y);
    }
    setStroking(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
    inkView.invalidate();
    return true;
  }

  void onInkViewStopped() {
    setStroking(false);
  }

  private void setStroking(boolean stroking) {
    this.stroking = stroking;
    inkView.fpsController.drawing = stroking;
    inkView.fpsController.updateFrameInterval();
  }
}
