/*
 * Drives the handwriting IME under Robolectric through StartKeyboard's helpers, then checks the
 * editor's text, the candidate row and the service's fields. open binds a fresh EditText and lays
 * the input view out at 400 by 400 pixels. stroke replays points as touches on baseLayout, 20 ms
 * apart, and pause waits out the recognizer's delay plus 300 ms and drains its executor, so a test
 * that writes must call pause before it reads committed text. The three point constants are shapes
 * the assertions read as letters: VERTICAL as "l", LOOP after it as "o", HORIZONTAL as "t".
 */
package com.google.android.wearable.input.handwriting;

import static com.google.android.wearable.input.handwriting.StartKeyboard.candidates;
import static com.google.android.wearable.input.handwriting.StartKeyboard.open;
import static com.google.android.wearable.input.handwriting.StartKeyboard.pause;
import static com.google.android.wearable.input.handwriting.StartKeyboard.stroke;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.EditText;

import com.google.android.apps.handwriting.ime.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import unnamed.HandwritingRecognizer;
import unnamed.RecognitionConfig;
import unnamed.RecognizedWord;
import unnamed.RecognizerState;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
  /**
   * Every point has x = 100, so the first ink x in the subtype test is 100 times that subtype's
   * scale factor.
   */
  private static final float[][] VERTICAL = {{100, 60}, {100, 120}, {100, 180}};
  /**
   * The last point stops 2 pixels short of the first in each axis, leaving the loop just open.
   */
  private static final float[][] LOOP =
      {{200, 100}, {240, 140}, {200, 180}, {160, 140}, {198, 102}};
  private static final float[][] HORIZONTAL = {{80, 120}, {170, 120}, {260, 120}};

  /** Records what the buttons ask of the IME window. */
  public static class RecordingIme extends HandwriterInputMethodService {
    /**
     * Names in call order; each override records first and then calls super, so the real window
     * action still runs.
     */
    final List<String> calls = new ArrayList<>();

    @Override
    public void requestHideSelf(int flags) {
      calls.add("hide");
      super.requestHideSelf(flags);
    }

    @Override
    public void nextInputMethod(View v) {
      calls.add("next");
      super.nextInputMethod(v);
    }

    @Override
    public void showInputMethodPicker(View v) {
      calls.add("picker");
      super.showInputMethodPicker(v);
    }
  }

  /**
   * JUnit makes a new instance for each test, so each test gets its own editor and empty text.
   */
  private final EditText editText = StartKeyboard.editor();

  private String text() {
    return editText.getText().toString();
  }

  /**
   * Only the locale is set, as the subtype tests vary nothing else.
   */
  private static InputMethodSubtype subtype(String locale) {
    return new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale(locale).build();
  }

  @Test
  public void opensTheInputViewOnAnEditor() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    ViewGroup container = (ViewGroup) ime.findInputViewById(R.id.sengine_container);
    // The engine container must hold the ink view alone.
    assertEquals(1, container.getChildCount());
    assertSame(ime.inkView, container.getChildAt(0));
    for (View view : Arrays.asList(ime.buttonContainer, ime.enteredTextContainer,
        ime.enteredTextView, ime.mainDrawingArea, ime.demoView, ime.doneButton,
        ime.backspaceButton, ime.closeButton, ime.suggestModeArea, ime.findInputViewById(R.id.nextInputMethodButton))) {
      assertNotNull(view);
    }
    assertEquals(View.VISIBLE, ime.inkView.getVisibility());
    assertEquals(View.VISIBLE, ime.initialPrompt.getVisibility());
    assertEquals(View.GONE, ime.passwordOverlay.getVisibility());
    // After open, the default recognizer already has its engine.
    assertEquals(RecognizerState.READY, ime.recognizer.state);
  }

  @Test
  public void preloadsTheTextBeforeTheCursor() throws Exception {
    editText.setText("hi there");
    // Cursor at index 8, the end of "hi there", so all of the text lies before it.
    editText.setSelection(8);
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    List<String> words = new ArrayList<>();
    for (RecognizedWord word : ime.recognizer.words) {
      words.add(word.text);
    }
    assertEquals(Arrays.asList("hi", "there"), words);
    // With preloaded words the session is expected in mode 1 and the first-use prompt hidden.
    assertEquals(1, ime.inputSession.mode);
    assertEquals(View.GONE, ime.initialPrompt.getVisibility());
    stroke(ime, VERTICAL);
    pause(ime);
    // The new word follows the preloaded ones after a space, and no candidates are shown.
    assertEquals("hi there l", text());
    assertEquals(View.GONE, ime.suggestModeArea.getVisibility());
  }

  @Test
  public void aPasswordFieldBlocksWriting() throws Exception {
    // One of the four combinations PasswordFieldDetector accepts.
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    assertEquals(6, ime.inputSession.mode);
    assertEquals(View.VISIBLE, ime.passwordOverlay.getVisibility());
    stroke(ime, VERTICAL);
    // The overlay takes the touches, so no point reaches the session's ink.
    assertTrue(ime.inputSession.ink.isEmpty());
  }

  @Test
  public void strokesBecomeCommittedTextAndCandidates() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    stroke(ime, VERTICAL);
    stroke(ime, LOOP);
    assertEquals(View.GONE, ime.initialPrompt.getVisibility());
    // Nothing is committed until a pause lets the recognizer's delay pass.
    assertEquals("", text());
    pause(ime);
    assertEquals("lo", text());
    // Both strokes before one pause form a single word, with its alternatives shown as candidates.
    assertEquals(Arrays.asList("lo", "ia"), candidates(ime));
    stroke(ime, HORIZONTAL);
    pause(ime);
    // The next word is committed after a space.
    assertEquals("lo t", text());
    assertEquals(Arrays.asList("t", "e"), candidates(ime));
  }

  @Test
  public void recognitionConfigChangesWhatIsRecognized() throws Exception {
    // The capitalization flag is why the expected result starts with "L".
    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    RecognitionConfig config = new RecognitionConfig();
    config.continuous = true;
    config.useLanguageModel = true;
    ime.inkView.engine.setRecognitionConfig(config);
    stroke(ime, VERTICAL);
    pause(ime);
    stroke(ime, HORIZONTAL);
    pause(ime);
    // Without endpointing, pauses commit nothing and both strokes stay queued.
    assertEquals("", text());
    // Set on the object already handed to the engine; the assertion below relies on the engine
    // seeing the change without another setRecognitionConfig call.
    config.enableEndpointing = true;
    pause(ime);
    // Continuous mode joins the two strokes with no space between them.
    assertEquals("Lt", text());
  }

  @Test
  public void aTappedCandidateReplacesTheWordJustCommitted() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    stroke(ime, VERTICAL);
    pause(ime);
    stroke(ime, HORIZONTAL);
    pause(ime);
    // Child 1 is the second candidate for HORIZONTAL, "e", and it replaces the "t" just committed.
    ime.suggestModeArea.getChildAt(1).performClick();
    assertEquals("l e", text());
  }

  @Test
  public void aStrokeStartingOnAButtonIsInkNotATap() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    // Button coordinates are relative to buttonContainer, so its offset is added to get a point 24
    // pixels inside the done button in input-view coordinates.
    float x = ime.buttonContainer.getX() + ime.doneButton.getX() + 24;
    float y = ime.buttonContainer.getY() + 24;
    stroke(ime, new float[] {x, y}, new float[] {x, y - 40}, new float[] {x, y - 80},
        new float[] {x, y - 120}, new float[] {x, y - 160});
    pause(ime);
    // The 160-pixel upward drag is read as ink; if it were a tap, done would have run instead.
    assertEquals("l", text());
  }

  @Test
  public void buttonsActOnTheEditorAndTheWindow() throws Exception {
    // A one-element array lets the lambda store the action id; the assignment expression returns
    // the id, so any id of 0 or more marks the action as handled.
    int[] action = {-1};
    editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
    editText.setOnEditorActionListener((view, actionId, event) -> (action[0] = actionId) >= 0);
    editText.setText("ab");
    // Cursor at the end, so backspace removes "b".
    editText.setSelection(2);
    RecordingIme ime = open(RecordingIme.class, editText);
    ime.backspaceButton.performClick();
    assertEquals("a", text());
    ime.doneButton.performClick();
    assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
    ime.closeButton.performClick();
    View next = ime.findInputViewById(R.id.nextInputMethodButton);
    next.performClick();
    next.performLongClick();
    // Done and close each ask to hide the window; a click on the next button switches input method
    // and a long click opens the picker.
    assertEquals(Arrays.asList("hide", "hide", "next", "picker"), ime.calls);
  }

  @Test
  public void theSubtypeSetsTheLanguageAndTheTouchStrategy() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    String[] locales = {"ko", "ja", "en"};
    // Factors for ko and ja are written as ink units over the 400-pixel shorter side that open
    // lays out, the form ScaledTouchStrategy computes; for en the factor is 1 and pixels pass
    // through.
    float[] firstX = {100 * 75 / 400f, 100 * 200 / 400f, 100};
    for (int i = 0; i < locales.length; i++) {
      ime.onCurrentInputMethodSubtypeChanged(subtype(locales[i]));
      stroke(ime, VERTICAL);
      // x of the first point in the session's ink after this stroke.
      assertEquals(firstX[i], ime.inputSession.ink.get(0)[0], 0.001f);
      pause(ime);
    }
    // The same stroke reads differently per language, one word per subtype, space-separated.
    assertEquals("ㅣ り l", text());
  }

  @Test
  public void aRecognizerWithoutAnEngineIsReplacedOnTheNextStart() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    HandwritingRecognizer english = ime.recognizer;
    // A restart with the same subtype keeps the recognizer.
    ime.onStartInput(new EditorInfo(), false);
    assertSame(english, ime.recognizer);
    shadowOf(ime.inputMethodManager).setCurrentInputMethodSubtype(subtype("fr"));
    ime.onStartInput(new EditorInfo(), false);
    // A new subtype makes the next start drop the old recognizer, which is left with no engine.
    assertEquals(RecognizerState.UNINITIALIZED, english.state);
    assertNotSame(english, ime.recognizer);
  }

  @Test
  public void preferencesSwitchInkCollectionAndStats() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ime);
    // commit writes synchronously, so the preference listener has run before the next line.
    prefs.edit().putBoolean("handwriting_collection", true).commit();
    assertTrue(ime.recognizer.collectionEnabled);
    stroke(ime, VERTICAL);
    pause(ime);
    File collected = new File(ime.getFilesDir(), "ink_en.txt");
    // The collected line is the recognized text, a tab, then the stroke's raw coordinates,
    // unscaled as with en.
    assertTrue(Files.readString(collected.toPath()).startsWith("l\t[100.0, 60.0"));
    prefs.edit().putBoolean("handwriting_collection", false).commit();
    assertFalse(ime.recognizer.collectionEnabled);
    ime.recognizer = new HandwritingRecognizer(ime, 500L, "en", true);
    prefs.edit().putBoolean("handwriting_collection", true).commit();
    // A recognizer built here and not through the service does not follow later preference
    // changes.
    assertFalse(ime.recognizer.collectionEnabled);

    View next = ime.findInputViewById(R.id.nextInputMethodButton);
    // Analytics logs are counted before, so only events from these clicks are compared.
    int events = ShadowLog.getLogsForTag("Analytics").size();
    next.performClick();
    assertEquals(events + 1, ShadowLog.getLogsForTag("Analytics").size());
    prefs.edit().putBoolean("stats_collection", false).commit();
    next.performClick();
    // With stats off, the second click adds no event.
    assertEquals(events + 1, ShadowLog.getLogsForTag("Analytics").size());
  }

  @Test
  public void teardownRunsBeforeAnyInputView() {
    // Only the service is set up, with no input view or session; the test passes when no teardown
    // callback throws.
    HandwriterInputMethodService ime = Robolectric.setupService(HandwriterInputMethodService.class);
    ime.onWindowHidden();
    ime.onFinishInput();
    ime.onUnbindInput();
    ime.onDestroy();
  }

  @Test
  public void teardownCancelsTheRecognitionUnderWayAndCleansUp() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    HandwritingRecognizer recognizer = ime.recognizer;
    CountDownLatch busy = new CountDownLatch(1);
    // Occupies the recognizer's executor until the latch opens, so the recognition queued by the
    // stroke cannot run.
    recognizer.executor.execute(() -> {
      try {
        busy.await();
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
    stroke(ime, VERTICAL);
    // Long enough for the recognizer's delay to pass and a recognition task to be created.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    AsyncTask<?, ?, ?> task = recognizer.recognitionTask;
    assertNotNull(task);
    ime.onFinishInputView(true);
    ime.onWindowHidden();
    ime.onFinishInput();
    ime.onUnbindInput();
    ime.onDestroy();
    busy.countDown();
    // awaitTermination returns true only once the executor is shut down and the blocking task has
    // finished.
    assertTrue(recognizer.executor.awaitTermination(5, TimeUnit.SECONDS));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(task.isCancelled());
    assertEquals(RecognizerState.UNINITIALIZED, recognizer.state);
    // The cancelled task committed nothing.
    assertEquals("", text());
  }

  @Test
  public void textRecognizedWithNoInputViewUpIsCommittedAtTheNextStart() throws Exception {
    HandwriterInputMethodService ime = open(HandwriterInputMethodService.class, editText);
    // With the input view finished, the ink view is no longer visible, so a result goes to
    // pendingText and not to the editor.
    ime.onFinishInputView(false);
    ime.recognizer.resultListeners.get(0).onResult("hi");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("", text());
    ime.onStartInputView(new EditorInfo(), false);
    // Starting the input view takes the pending text; the commit it posts only lands once the main
    // looper idles.
    assertNull(ime.pendingText);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("hi", text());
  }
}
