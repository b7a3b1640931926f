/* Whether a HandwritingRecognizer has an engine for its language. */
package unnamed;

public enum RecognizerState {
  UNINITIALIZED,
  READY
}
