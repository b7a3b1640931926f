/* Logs the ink library's messages to android.util.Log. */
package unnamed;

import android.util.Log;

/**
 * Each method passes tag and message unchanged to the matching Log level; error also logs the
 * throwable's stack trace.
 */
public final class InkLogger {
  public static void info(String tag, String message) {
    Log.i(tag, message);
  }

  public static void warning(String tag, String message) {
    Log.w(tag, message);
  }

  public static void error(String tag, String message, Throwable e) {
    Log.e(tag, message, e);
  }
}
