/* Set on the password overlay: it takes every touch, so none reaches the ink view below. */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class PasswordTouchBlocker implements View.OnTouchListener {
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return true;
  }
}
