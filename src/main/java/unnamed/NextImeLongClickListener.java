/* A long press on the next-IME button shows the system's input method picker. */
package unnamed;

import android.view.View;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class NextImeLongClickListener implements View.OnLongClickListener {
  private final HandwriterInputMethodService service;

  public NextImeLongClickListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  @Override
  public boolean onLongClick(View view) {
    service.showInputMethodPicker(view);
    return true;
  }
}
