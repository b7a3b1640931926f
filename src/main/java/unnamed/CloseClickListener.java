/* The Close button: hides the keyboard. */
package unnamed;

import android.view.View;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class CloseClickListener implements View.OnClickListener {
  private final HandwriterInputMethodService service;

  public CloseClickListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    // Flags 0 set neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS, so the keyboard hides however it
    // was shown.
    service.requestHideSelf(0);
  }
}
