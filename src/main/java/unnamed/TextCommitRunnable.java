/* Commits text on the service's current InputConnection, if there is one, when it runs. */
package unnamed;

import android.view.inputmethod.InputConnection;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class TextCommitRunnable implements Runnable {
  private final HandwriterInputMethodService service;
  private final String text;
  private final int cursorPos;

  public TextCommitRunnable(HandwriterInputMethodService service, String text, int cursorPos) {
    this.service = service;
    this.text = text;
    this.cursorPos = cursorPos;
  }

  @Override
  public void run() {
    InputConnection ic = service.getCurrentInputConnection();
    if (ic != null) {
      ic.commitText(text, cursorPos);
    }
  }
}
