/* How the ink is recognized; see HandwritingRecognizer.recognize and FrameScheduler. */
package unnamed;

public class RecognitionConfig {
  public boolean continuous;
  public boolean useLanguageModel;
  /** The ink is recognized once it has rested for the recognizer's delay; else it waits. */
  public boolean enableEndpointing;
}
