/* The Done button: performs the editor's action and hides the keyboard. */
package unnamed;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class DoneClickListener implements View.OnClickListener {
  private final HandwriterInputMethodService service;

  public DoneClickListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  @Override
  public void onClick(View view) {
    InputConnection ic = service.getCurrentInputConnection();
    if (ic != null) {
      // IME_MASK_ACTION keeps only the action bits, e.g. IME_ACTION_SEARCH, and drops flags such
      // as IME_FLAG_NO_ENTER_ACTION.
      ic.performEditorAction(
          service.getCurrentInputEditorInfo().imeOptions & EditorInfo.IME_MASK_ACTION);
    }
    // The keyboard hides even when no editor connection exists.
    service.requestHideSelf(0);
  }
}
