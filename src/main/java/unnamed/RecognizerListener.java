/* Commits each recognized text, or keeps it in pendingText while no input view is up. */
package unnamed;

import android.view.View;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class RecognizerListener {
  private final HandwriterInputMethodService service;

  public RecognizerListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  public void onResult(String text) {
    if (service.inkView != null && service.inkView.getVisibility() == View.VISIBLE) {
      service.commitTextLater(text, 1);
    } else {
      service.pendingText = service.pendingText == null ? text : service.pendingText + text;
    }
  }
}
