/* The Backspace button: deletes the character before the cursor. */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputConnection;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class BackspaceClickListener implements View.OnClickListener {
  private final HandwriterInputMethodService service;

  public BackspaceClickListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    InputConnection ic = service.getCurrentInputConnection();
    // With no editor bound the connection is null and the tap does nothing.
    if (ic != null) {
      // Lengths count Java chars, so one call removes half of a surrogate pair.
      ic.deleteSurroundingText(1, 0);
    }
  }
}
