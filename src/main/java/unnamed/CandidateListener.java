/*
 * Shows the candidates in the suggest-mode area, a TextView each, while visible, and puts a tapped
 * candidate in place of the word just committed.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.google.android.wearable.input.handwriting.HandwriterInputMethodService;

import java.util.Collections;
import java.util.List;

public class CandidateListener implements CandidateController, View.OnClickListener {
  private final Context context;
  private final HandwriterInputMethodService service;
  /**
   * Starts empty, so a refresh before any setCandidates hides the area.
   */
  private List<String> candidates = Collections.emptyList();
  private boolean visible;

  public CandidateListener(Context context, HandwriterInputMethodService service) {
    this.context = context;
    this.service = service;
  }

  @Override
  public void refresh() {
    // Before the input view exists the area is null; the state is kept and shown on the next
    // refresh.
    ViewGroup area = service.suggestModeArea;
    if (area == null) {
      return;
    }
    // Each refresh rebuilds every candidate view from scratch.
    area.removeAllViews();
    for (String candidate : candidates) {
      TextView view = new TextView(context);
      view.setText(candidate);
      // Padding is in pixels, not dp: 16 left and right, 8 top and bottom.
      view.setPadding(16, 8, 16, 8);
      view.setOnClickListener(this);
      area.addView(view);
    }
    area.setVisibility(visible && !candidates.isEmpty() ? View.VISIBLE : View.GONE);
  }

  @Override
  public void hide() {
    // visible is left as it is, so a later setCandidates shows the row again.
    setCandidates(Collections.emptyList());
  }

  @Override
  public void setVisible(boolean visible) {
    this.visible = visible;
    refresh();
  }

  @Override
  public void configure(boolean password, boolean prompt) {
    if (service.passwordOverlay != null) {
      service.passwordOverlay.setVisibility(password ? View.VISIBLE : View.GONE);
      service.initialPrompt.setVisibility(prompt ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void setCandidates(List<String> candidates) {
    this.candidates = candidates;
    refresh();
  }

  @Override
  public void onClick(View view) {
    List<RecognizedWord> words = service.recognizer.words;
    InputConnection ic = service.getCurrentInputConnection();
    // Nothing to replace when no word was recognized yet or no editor is bound.
    if (words.isEmpty() || ic == null) {
      return;
    }
    RecognizedWord last = words.get(words.size() - 1);
    String text = ((TextView) view).getText().toString();
    // Deletes only the word's own text: if "helo" was committed as " helo", four chars go and the
    // leading space stays before "hello".
    ic.deleteSurroundingText(last.text.length(), 0);
    ic.commitText(text, 1);
    // Keeping the list in step means a second tap deletes the length of the new text, not the old.
    words.set(words.size() - 1, new RecognizedWord(text, last.start, last.end, last.fromEditor));
  }
}
