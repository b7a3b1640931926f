/*
 * Runs a handwriting input method: onCreateInputView builds the ink surface, touch handling, frame
 * scheduler and buttons, and the start/finish callbacks then prepare and tear down that surface
 * for each editor. A HandwritingRecognizer is created lazily by ensureRecognizer and is shared by
 * the frame scheduler, the preloaded text and the destroy path. The current subtype's locale picks
 * both the recognizer language and the touch strategy, with "en" used until a subtype is known.
 * Text is committed through posted runnables so that it reaches the InputConnection on the main
 * looper. resetInputState is the common teardown and only touches parts that already exist,
 * because it can run before any input view has been built.
 */
package com.google.android.wearable.input.handwriting;

import android.animation.TimeInterpolator;
import android.content.SharedPreferences;
import android.inputmethodservice.InputMethodService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.view.CircledImageView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.apps.handwriting.ime.R;
import com.google.android.wearable.input.handwriting.gui.DemoView;
import com.google.android.wearable.input.handwriting.gui.DragCapturingFrameLayout;
import com.google.android.wearable.input.handwriting.gui.SuggestViewLayout;

import java.util.List;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.AnalyticsHook;
import unnamed.PasswordFieldDetector;
import unnamed.PasswordTouchBlocker;
import unnamed.DoneClickListener;
import unnamed.BackspaceClickListener;
import unnamed.CloseClickListener;
import unnamed.NextImeLongClickListener;
import unnamed.WindowInsetsListener;
import unnamed.TextCommitRunnable;
import unnamed.CandidateListener;
import unnamed.FrameTimeLogger;
import unnamed.InputSession;
import unnamed.CandidateController;
import unnamed.SessionStateManager;
import unnamed.HandwritingRecognizer;
import unnamed.RecognizerCleanupTask;
import unnamed.RecognizerListener;
import unnamed.RecognizerState;
import unnamed.FrameScheduler;
import unnamed.InkView;
import unnamed.TouchHandler;
import unnamed.DefaultTouchStrategy;
import unnamed.TouchStrategy;
import unnamed.InkSettings;
import unnamed.ScaledTouchStrategy;
import unnamed.InputMethodCallbacks;
import unnamed.RecognizedWord;
import unnamed.RecognitionConfig;

/**
 * Also receives preference changes and recognizer callbacks; it registers itself as a listener for
 * both.
 */
public class HandwriterInputMethodService extends InputMethodService
    implements SharedPreferences.OnSharedPreferenceChangeListener,
               InputMethodCallbacks {

  public InkView inkView = null;
  private TouchHandler touchHandler = null;
  public boolean firstShow = true;

  /**
   * scaledStrategy is built from this same InkSettings instance, and applyLanguageSettings writes
   * touchScale here before it selects that strategy.
   */
  private InkSettings inkSettings = new InkSettings();
  private TouchStrategy defaultStrategy = new DefaultTouchStrategy();
  private TouchStrategy scaledStrategy = new ScaledTouchStrategy(inkSettings);

  public InputMethodManager inputMethodManager;
  public HandwritingRecognizer recognizer = null;

  public InputMethodSubtype currentSubtype = null;

  /**
   * Created at construction so that resetInputState and onStartInputView can use it;
   * onFinishInputView replaces it with a fresh instance for each view session.
   */
  private CandidateController candidateController = new CandidateListener(this, this);
  private FrameScheduler ticker;

  // Main View
  private View rootView = null;

  // Views of the input layout.
  public FrameLayout mainDrawingArea;
  public LinearLayout enteredTextView;
  public FrameLayout enteredTextContainer;
  public View initialPrompt;
  public DemoView demoView;  // In charge of all "demo" messages and animations; see DemoView.
  public View passwordOverlay;
  public View buttonContainer;

  // The top-level layout, which captures drag gestures.
  public DragCapturingFrameLayout baseLayout;

  // Suggest-mode area of the UI.
  public SuggestViewLayout suggestModeArea;

  // Interpolators used for animating the different UI elements.
  public final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
  public final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

  // Buttons.
  public View doneButton;
  public View backspaceButton;
  public View closeButton;

  // Input session.
  public InputSession inputSession;
  public SessionStateManager sessionStateManager;
  private FrameTimeLogger frameTimeLogger;
  public boolean recognizing = false;

  // Duration of animation for the different UI elements.
  public int buttonAnimationDurationMs;

  public String pendingText = null; // text to commit when a new IME Session starts.

  @Override
  public void onCreate() {
    super.onCreate();
    // Fetched before anything else, because refreshSubtype, getEnabledSubtypeCount and the
    // IME-switching methods all dereference it.
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

    // Analytics initialization.
    Analytics.initialize(new AnalyticsHook());
    Analytics.configure(this, R.xml.analytics);
    sessionStateManager = new SessionStateManager(this);

    PreferenceManager.getDefaultSharedPreferences(this)
        .registerOnSharedPreferenceChangeListener(this);
  }

  @Override public void onInitializeInterface() {
    // Not used.
  }

  @Override
  public void onBindInput() {
    // Not used.
  }

  @Override
  public void onUnbindInput() {
    // Unbinding may happen before an input view exists, so the null-tolerant reset is used here
    // rather than onFinishInputView.
    resetInputState();
  }

  @Override
  public void onStartInput(EditorInfo attribute, boolean restarting) {
    // The subtype is refreshed first because getCurrentLocale reads currentSubtype, and both the
    // new recognizer and the touch strategy depend on that locale.
    refreshSubtype();
    ensureRecognizer();
    applyLanguageSettings(getCurrentLocale());

    // Needs the recognizer to be non-null, which is guaranteed by the ensureRecognizer call above.
    recognizer.inputType = attribute.inputType;


    Analytics.logStartInput(recognizer.sessionId, false, Locale.getDefault().getLanguage(),
        attribute.inputType, getEnabledSubtypeCount(), attribute.imeOptions, attribute.packageName);
  }

  private final void refreshSubtype() {
    // A null subtype leaves currentSubtype unchanged, so the previous locale stays in effect (or
    // "en" if there was none). An equal subtype also returns early, so the recognizer language is
    // not reset.
    InputMethodSubtype subtype = inputMethodManager.getCurrentInputMethodSubtype();
    if (subtype == null) {
      Analytics.logWarning("subtype is null, bailing");
      return;
    }
    if (subtype.equals(currentSubtype)) {
      return; // nothing to do
    }
    onCurrentInputMethodSubtypeChanged(subtype);
  }

  /**
   * Counts the enabled subtypes of the IME whose id equals Analytics.getCurrentImeId(); passing
   * true also counts implicitly selected subtypes. If no enabled IME matches, it reports 1.
   */
  public final int getEnabledSubtypeCount() {
    String currentImeId = Analytics.getCurrentImeId();
    for (InputMethodInfo ime : inputMethodManager.getEnabledInputMethodList()) {
      if (ime.getId().equals(currentImeId)) {
        return inputMethodManager.getEnabledInputMethodSubtypeList(ime, true).size();
      }
    }
    return 1;
  }

  @Override
  public void onFinishInput() {
    resetInputState();
  }

  @Override
  protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype subtype) {
    // Stored before getCurrentLocale is called on the next line, since that method reads this
    // field.
    currentSubtype = subtype;
    String language = getCurrentLocale();
    // This can be null when the subtype changes before the first onStartInput or
    // onCreateInputView; the recognizer is later created with the right locale.
    if (null != recognizer) {
      recognizer.setLanguage(this, language);
    }
    applyLanguageSettings(language);

    candidateController.refresh();
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    // Collection is on only when the preference is set and the recognizer does not forbid it. For
    // example, pref=true with collectionDisallowed=true gives collectionEnabled=false. The value
    // is then pushed to the ink collector if one exists.
    if (key.equals(getString(R.string.handwriting_collection_pref_key))) {
      boolean pref = sharedPreferences.getBoolean(key,
          getResources().getBoolean(R.bool.default_pref_value_handwriting_collection));
      if (recognizer != null) {
        if (recognizer.collectionDisallowed) {
          recognizer.collectionEnabled = false;
        } else {
          recognizer.collectionEnabled = pref;
        }
        if (recognizer.inkCollector != null) {
          recognizer.inkCollector.setEnabled(recognizer.collectionEnabled);
        }
      }
    } else if (key.equals(getString(R.string.stats_collection_pref_key))) {
      // Stats collection is forwarded to Analytics whether or not a recognizer exists.
      boolean pref = sharedPreferences.getBoolean(key,
          getResources().getBoolean(R.bool.default_pref_value_stats_collection));
      Analytics.setStatsCollection(this, pref);
    }
  }

  private final String getCurrentLocale() {
    return (currentSubtype != null) ? currentSubtype.getLocale() : "en";
  }

  /**
   * Does nothing until onCreateInputView has created the touch handler, which is why that method
   * calls this again after creating it.
   */
  private final void applyLanguageSettings(String language) {
    if (touchHandler == null) return;

    if (Analytics.usesDefaultTouch(language)) {
      touchHandler.setStrategy(defaultStrategy);
    } else {
      float touchScale;
      // The scale is applied only to languages without default touch handling: "ko" gets 75.0 and
      // every other such language gets 200.0.
      if (language.equals("ko")) {
        touchScale = 75.0f;
      } else {
        touchScale = 200.0f;
      }
      inkSettings.touchScale = touchScale;
      touchHandler.setStrategy(scaledStrategy);
    }
  }

  @Override
  public void onWindowHidden() {
    super.onWindowHidden();
    sessionStateManager.onWindowHidden();

    resetInputState();
  }

  /**
   * Every step is null-checked because this runs from onUnbindInput, onFinishInput and onDestroy,
   * which can come before onCreateInputView.
   */
  private final void resetInputState() {
    if (ticker != null) {
      // Pending scheduler runs are removed before the recognizer is stopped, so the scheduler
      // cannot fire on a stopped session.
      ticker.handler.removeCallbacks(ticker);
      ticker.recognizer.stopRecognizing(true);
    }
    // Copied to a local so that both calls act on the same controller, even though
    // onFinishInputView reassigns the field.
    final CandidateController cc = candidateController;
    if (cc != null) {
      cc.hide();
      cc.setVisible(false);
    }
    if (demoView != null) demoView.setVisibility(View.GONE);
    if (inkView != null) inkView.stop();
  }

  @Override
  public void onFinishInputView(boolean finishingInput) {
    super.onFinishInputView(finishingInput);
    // Assumes onCreateInputView has run, because inkView, recognizer and inputSession are
    // dereferenced without checks.
    inkView.engine.reset();
    recognizer.stopRecognizing(true);

    // The old session's pending update is removed and the session is detached from the ink view
    // before a replacement is made, so no stale session keeps receiving updates.
    inputSession.handler.removeCallbacks(inputSession.updateRunnable);
    inkView.sessions.remove(inputSession);
    resetInputState();

    // A fresh controller and session give the next onStartInputView a clean state. The new session
    // is wired to the new controller and attached in mode 4 while the view is inactive.
    candidateController = new CandidateListener(this, this);
    inputSession = new InputSession();
    inputSession.setListener(candidateController);
    inputSession.setMode(4);
    inkView.attachSession(inputSession);
  }

  @Override
  public void onStartInputView(EditorInfo attribute, boolean restarting) {
    // The engine is reconfigured and unpaused on every view start, because onFinishInputView reset
    // it.
    inkView.engine.setConfig(Analytics.createInkConfig(getApplicationContext(), inkView.engine));

    inkView.engine.setPaused(false);

    // Recognition is set to non-continuous, with no language model and with endpointing enabled.
    final RecognitionConfig recoConfig = new RecognitionConfig();
    recoConfig.continuous = false;
    recoConfig.useLanguageModel = false;
    recoConfig.enableEndpointing = true;

    inkView.engine.setRecognitionConfig(recoConfig);

    inkView.renderer.clear();

    inkView.fpsController.drawing = false;
    inkView.fpsController.updateFrameInterval();

    inkView.setVisibility(View.VISIBLE);

    // First set up the session and update the state.
    inputSession.setMode(5);
    inkView.attachSession(inputSession);

    // On a restart the mode and candidate visibility are left alone. Otherwise password fields get
    // mode 6 with candidates hidden, and all other fields show candidates.
    if (null != candidateController && !restarting) {
      if (PasswordFieldDetector.isPasswordField(attribute)) {
        inputSession.setMode(6);
      } else {
        candidateController.setVisible(true);
      }
    }

    // Preload the text before the cursor.
    String text = "";
    InputConnection ic = getCurrentInputConnection();
    if (ic != null) {
      CharSequence textBeforeCursor = ic.getTextBeforeCursor(1000, 0);
      if (textBeforeCursor != null) {
        text = textBeforeCursor.toString();
      }
    }
    if (text.length() > 0) {
      // Each space-separated piece becomes a RecognizedWord with -1 positions, and setWords is
      // called after every addition. For example, "hi there" adds "hi" then "there"; a double
      // space yields an empty piece, which is also added.
      for (String word : text.split(" ")) {
        RecognizedWord recognizedWord = new RecognizedWord(word, -1, -1, true);
        recognizer.words.add(recognizedWord);
        recognizer.allWords.add(recognizedWord);
        recognizer.setWords(recognizer.words);
      }
      // Existing text switches the session to mode 1 and hides the candidates, which overrides the
      // choice made above.
      inputSession.setMode(1);
      candidateController.setVisible(false);
    }

    // Commit text that was queued before the input view started.
    if (pendingText != null) {
      // The commit is posted, so it runs after this callback returns. The field is cleared at once
      // so the same text is never committed twice.
      commitTextLater(pendingText, 1);
      pendingText = null;
    }
    // Any pending scheduler run is removed before scheduleNext, so restarting the view never
    // leaves two runs queued.
    ticker.active = false;
    ticker.handler.removeCallbacks(ticker);
    ticker.scheduleNext();
  }

  @Override
  public void onDestroy() {
    resetInputState();
    if (recognizer != null) {
      // An in-flight recognition task is cancelled with interruption before the cleanup task is
      // queued on the recognizer's own executor.
      if (recognizer.recognitionTask != null) {
        recognizer.recognitionTask.cancel(true);
      }
      new RecognizerCleanupTask(recognizer).executeOnExecutor(recognizer.executor);
    }
    PreferenceManager.getDefaultSharedPreferences(this)
        .unregisterOnSharedPreferenceChangeListener(this);

    // The listener is unregistered first, so no preference callback can reach Analytics after
    // shutdown.
    Analytics.shutdown();
    super.onDestroy();
  }

  @Override
  public View onCreateInputView() {
    // Same order as onStartInput: the recognizer must exist before FrameScheduler is constructed
    // with it below.
    refreshSubtype();
    ensureRecognizer();

    rootView = getLayoutInflater().inflate(R.layout.handwriter, null);

    inkView = new InkView(this, 2);

    // The touch handler must exist before applyLanguageSettings, which returns early when it is
    // null.
    touchHandler = new TouchHandler(inkView, 30, 5);

    applyLanguageSettings(getCurrentLocale());

    inkView.setTouchListener(touchHandler);
    inkView.setInkViewListener(touchHandler);

    ticker = new FrameScheduler(recognizer, inkView);

    frameTimeLogger = new FrameTimeLogger(getApplicationContext());
    inkView.setFrameTimeLogger(frameTimeLogger);

    ViewGroup sengineContainer = rootView.findViewById(R.id.sengine_container);
    // The container is emptied so that the newly created InkView is its only child, even when the
    // layout supplies placeholder children.
    while (sengineContainer.getChildCount() > 0) {
      sengineContainer.removeViewAt(0);
    }
    sengineContainer.addView(inkView);

    // Stopped until onStartInputView makes it visible and unpauses the engine.
    inkView.stop();

    // Look up the views of the layout.
    buttonAnimationDurationMs = getResources()
        .getInteger(R.integer.button_animation_duration_ms);

    // Lookups go through rootView, which is why it must be assigned by the inflate above before
    // any of these calls.
    buttonContainer = findInputViewById(R.id.button_container);
    enteredTextContainer = (FrameLayout) findInputViewById(R.id.entered_text_container);
    enteredTextView = (LinearLayout) findInputViewById(R.id.entered_text_view);
    mainDrawingArea = (FrameLayout) findInputViewById(R.id.main_drawing_area);
    initialPrompt = findInputViewById(R.id.initial_prompt);
    demoView = (DemoView) findInputViewById(R.id.demo_view);
    passwordOverlay = findInputViewById(R.id.password_overlay);
    passwordOverlay.setOnTouchListener(new PasswordTouchBlocker());

    // Hook up the click listeners.
    doneButton = findInputViewById(R.id.done_button);
    doneButton.setOnClickListener(new DoneClickListener(this));
    backspaceButton = findInputViewById(R.id.backspace_button);
    backspaceButton.setOnClickListener(new BackspaceClickListener(this));
    closeButton = findInputViewById(R.id.close_button);
    closeButton.setOnClickListener(new CloseClickListener(this));

    // Next IME button.
    View nextImeButton = findInputViewById(R.id.nextInputMethodButton);
    nextImeButton.setOnClickListener(this::nextInputMethod);
    nextImeButton.setOnLongClickListener(new NextImeLongClickListener(this));
    demoView.nextButton = nextImeButton;

    // Add all the buttons to the base layout.
    baseLayout = (DragCapturingFrameLayout) findInputViewById(R.id.base);
    // The ink view's layout changes are routed to the base layout's listener, so the base layout
    // can track the drawing surface.
    baseLayout.inkView = inkView;
    baseLayout.inkView.addOnLayoutChangeListener(baseLayout.layoutChangeListener);
    baseLayout.setDragEnabled(true);
    baseLayout.addCircledButton((CircledImageView) closeButton);
    baseLayout.addCircledButton((CircledImageView) doneButton);
    baseLayout.addCircledButton((CircledImageView) backspaceButton);
    baseLayout.setNextButton(nextImeButton);
    baseLayout.setTextView(enteredTextView);
    baseLayout.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));

    // Requests a fresh insets pass so that WindowInsetsListener runs for the newly built layout.
    baseLayout.requestApplyInsets();

    // The first session is created here, but it is attached to the ink view only in
    // onStartInputView.
    inputSession = new InputSession();
    inputSession.setListener(candidateController);
    candidateController.configure(false, false);

    suggestModeArea = (SuggestViewLayout) findInputViewById(R.id.suggest_mode_area);

    return rootView;
  }

  private final void ensureRecognizer() {
    // A recognizer that never initialized is replaced, not reused. Both preference keys are then
    // replayed so the new instance picks up the current collection and stats settings; this has to
    // come after construction, because the handler skips a null recognizer.
    if (recognizer == null || recognizer.state == RecognizerState.UNINITIALIZED) {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

      recognizer = new HandwritingRecognizer(this, 500L, getCurrentLocale(), false);
      onSharedPreferenceChanged(prefs, getString(R.string.handwriting_collection_pref_key));
      onSharedPreferenceChanged(prefs, getString(R.string.stats_collection_pref_key));

      recognizer.listeners.add(this);
      recognizer.resultListeners.add(new RecognizerListener(this));
    }
  }

  /**
   * Commits the text on this IME's InputConnection, posted on the main thread.
   */
  public final void commitTextLater(String text, int cursorPos) {
    // A new main-looper Handler is used each time, so callers on any thread can use this; the
    // commit always runs asynchronously.
    new Handler(Looper.getMainLooper()).post(new TextCommitRunnable(this, text, cursorPos));
  }

  @Override
  public View onCreateCandidatesView() {
    // No framework candidate or extract views are supplied; candidates are shown through
    // candidateController inside the input view.
    return null;
  }

  @Override
  public View onCreateExtractTextView() {
    return null;
  }

  @Override
  public boolean onEvaluateFullscreenMode() {
    // Always reports fullscreen and always shows the input view, whatever the device
    // configuration.
    return true;
  }

  @Override
  public boolean onEvaluateInputViewShown() {
    return true;
  }

  @Override
  public final void showCandidates(List results) {
    // Recognizer results are handed directly to the current controller, which onFinishInputView
    // may have replaced.
    candidateController.setCandidates(results);
  }

  public final View findInputViewById(int id) {
    return rootView.findViewById(id);
  }

  public final IBinder getWindowToken() {
    // The token comes from the IME dialog's window attributes and identifies this IME to
    // InputMethodManager.
    return getWindow().getWindow().getAttributes().token;
  }

  // Switches to the next input method.
  public void nextInputMethod(View v) {
    Analytics.logNextInputMethod();
    // Passing false lets the switch move to another input method, not only to another subtype of
    // this one.
    inputMethodManager.switchToNextInputMethod(getWindowToken(), false);
  }

  public void showInputMethodPicker(View v) {
    Analytics.logNextInputMethod();
    // Logged as the same event as nextInputMethod before the system picker is shown.
    inputMethodManager.showInputMethodPicker();
  }
}
