/* Shows the recognizer's candidates and, as the input session asks, its overlays. */
package unnamed;

import java.util.List;

public interface CandidateController {
  void refresh();

  void hide();

  void setVisible(boolean visible);

  /** password shows the password overlay, prompt the initial prompt. */
  void configure(boolean password, boolean prompt);

  void setCandidates(List<String> candidates);
}
