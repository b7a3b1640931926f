/* Keeps the buttons inside the part of the screen that the system insets leave free. */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

public class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
  private final HandwriterInputMethodService service;

  public WindowInsetsListener(HandwriterInputMethodService service) {
    this.service = service;
  }

  @Override
  public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
    service.buttonContainer.setPadding(insets.getSystemWindowInsetLeft(),
        insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
        insets.getSystemWindowInsetBottom());
    return insets;
  }
}
