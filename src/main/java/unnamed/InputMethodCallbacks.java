/* What a HandwritingRecognizer tells the input method. */
package unnamed;

import java.util.List;

public interface InputMethodCallbacks {
  /** results are the candidates, best first. */
  void showCandidates(List results);
}
