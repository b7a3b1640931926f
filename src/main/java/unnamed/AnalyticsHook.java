/* Where Analytics events go: they are written to the log; nothing is sent anywhere. */
package unnamed;

import android.util.Log;

public class AnalyticsHook {
  public void send(String category, String event) {
    Log.i("Analytics", category + ": " + event);
  }
}
