/* Releases a recognizer's engine on the recognizer's executor, then stops that executor. */
package unnamed;

import android.os.AsyncTask;

public class RecognizerCleanupTask extends AsyncTask<Void, Void, Void> {
  private final HandwritingRecognizer recognizer;

  public RecognizerCleanupTask(HandwritingRecognizer recognizer) {
    this.recognizer = recognizer;
  }

  @Override
  protected Void doInBackground(Void... unused) {
    recognizer.engine = null;
    recognizer.state = RecognizerState.UNINITIALIZED;
    recognizer.executor.shutdown();
    return null;
  }
}
