/*
 * The IME's usage events, given to the AnalyticsHook under the category that configure reads from
 * the analytics xml, while stats collection is on. Also answers which IME is current, which
 * languages take the default touch strategy, and what config the ink engine gets for the screen.
 */
package unnamed;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.google.research.ink.core.jni.EngineState;
import com.google.research.ink.core.jni.NativeEngine;
import com.google.sketchology.proto.nano.SEngineProto$Command;
import com.google.sketchology.proto.nano.SEngineProto$Viewport;

import org.xmlpull.v1.XmlPullParser;

public final class Analytics {
  private static AnalyticsHook hook;
  private static Context context;
  private static String category;
  private static boolean statsCollection = true;

  public static void initialize(AnalyticsHook analyticsHook) {
    hook = analyticsHook;
  }

  public static void configure(Context appContext, int xmlResource) {
    context = appContext;
    XmlResourceParser parser = context.getResources().getXml(xmlResource);
    try {
      while (parser.next() != XmlPullParser.START_TAG) {}
      category = parser.getAttributeValue(null, "category");
    } catch (Exception e) {
      logWarning("analytics config: " + e);
    } finally {
      parser.close();
    }
  }

  private static void log(String event) {
    if (statsCollection && hook != null) {
      hook.send(category, event);
    }
  }

  public static void logStartInput(int sessionId, boolean demo, String language, int inputType,
      int subtypeCount, int imeOptions, String packageName) {
    log("start_input session=" + sessionId + " demo=" + demo + " language=" + language
        + " inputType=" + inputType + " subtypes=" + subtypeCount + " imeOptions=" + imeOptions
        + " package=" + packageName);
  }

  public static void logWarning(String message) {
    log("warning " + message);
  }

  public static void logNextInputMethod() {
    log("next_input_method");
  }

  public static String getCurrentImeId() {
    return Settings.Secure.getString(context.getContentResolver(),
        Settings.Secure.DEFAULT_INPUT_METHOD);
  }

  public static boolean usesDefaultTouch(String language) {
    return language.equals("en");
  }

  public static void setStatsCollection(Context context, boolean enabled) {
    statsCollection = enabled;
  }

  public static void shutdown() {
    hook = null;
  }

  /** Logs the frames the engine has drawn and gives its config: the screen's viewport. */
  public static SEngineProto$Command createInkConfig(Context context, NativeEngine engine) {
    EngineState state = new EngineState();
    engine.getEngineState(state);
    log("ink_frames " + state.frameCount);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    SEngineProto$Command config = new SEngineProto$Command();
    config.viewport = new SEngineProto$Viewport();
    config.viewport.width = metrics.widthPixels;
    config.viewport.height = metrics.heightPixels;
    config.viewport.orientation = context.getResources().getConfiguration().orientation;
    config.viewport.zoom = metrics.density;
    return config;
  }
}
