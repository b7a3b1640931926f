/*
 * The start: runs the keyboard as the system and a finger would, under Robolectric. It starts the
 * service, binds an EditText through its InputConnection as the system binds an IME, opens the
 * input view and replays the strokes of the file named by -Dstrokes as touches (one stroke a line
 * of "x,y x,y ..."; an empty line is a pause long enough for recognition), then prints the
 * candidates shown and the editor's text. Not part of the default test run:
 *   mvn -q test -Dtest=StartKeyboard -Dstrokes=strokes.txt
 */
package com.google.android.wearable.input.handwriting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartKeyboard {
  @Test
  public void start() throws Exception {
    EditText editText = editor();
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    for (String line : Files.readAllLines(Paths.get(System.getProperty("strokes")))) {
      if (line.trim().isEmpty()) {
        pause(ime);
        continue;
      }
      List<float[]> points = new ArrayList<>();
      for (String point : line.trim().split("\\s+")) {
        String[] xy = point.split(",");
        points.add(new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])});
      }
      stroke(ime, points.toArray(new float[0][]));
    }
    pause(ime);
    System.out.println("candidates: " + candidates(ime));
    System.out.println("text: " + editText.getText());
  }

  static EditText editor() {
    Activity activity = Robolectric.setupActivity(Activity.class);
    EditText editText = new EditText(activity);
    activity.setContentView(editText);
    return editText;
  }

  /** Starts the service, binds editText as the system does and opens the input view. */
  static <T extends HandwriterInputMethodService> T open(Class<T> service, EditText editText)
      throws Exception {
    T ime = Robolectric.setupService(service);
    EditorInfo info = new EditorInfo();
    InputConnection ic = editText.onCreateInputConnection(info);
    Method doStartInput = InputMethodService.class.getDeclaredMethod(
        "doStartInput", InputConnection.class, EditorInfo.class, boolean.class);
    doStartInput.setAccessible(true);
    doStartInput.invoke(ime, ic, info, false);
    View view = ime.onCreateInputView();
    ime.setInputView(view);
    ime.onStartInputView(info, false);
    shadowOf(Looper.getMainLooper()).idle();
    view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 400, 400);
    return ime;
  }

  /** Touches the input view along points, from finger down to finger up. */
  static void stroke(HandwriterInputMethodService ime, float[]... points) {
    for (int i = 0; i < points.length; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN
          : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      long now = SystemClock.uptimeMillis();
      MotionEvent event = MotionEvent.obtain(now, now, action, points[i][0], points[i][1], 0);
      ime.baseLayout.dispatchTouchEvent(event);
      event.recycle();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
  }

  /** Waits, as a writer pauses, until the ink is recognized and its text committed. */
  static void pause(HandwriterInputMethodService ime) throws Exception {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ime.recognizer.delayMs + 300));
    ime.recognizer.executor.submit(() -> {}).get();
    shadowOf(Looper.getMainLooper()).idle();
  }

  static List<String> candidates(HandwriterInputMethodService ime) {
    List<String> shown = new ArrayList<>();
    ViewGroup area = ime.suggestModeArea;
    for (int i = 0; area.getVisibility() == View.VISIBLE && i < area.getChildCount(); i++) {
      shown.add(((TextView) area.getChildAt(i)).getText().toString());
    }
    return shown;
  }
}
