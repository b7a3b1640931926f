/*
 * Keeps the input session in step with the IME window: when the window hides, the writing ends,
 * the ink not yet recognized is dropped and the session goes inactive until the next start.
 */
package unnamed;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class SessionStateManager {
  private final HandwriterInputMethodService service;

  public SessionStateManager(HandwriterInputMethodService service) {
    this.service = service;
  }

  public void onWindowHidden() {
    InputSession session = service.inputSession;
    if (session != null) {
      session.ink.clear();
      session.setMode(4);
    }
  }
}
