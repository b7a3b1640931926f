/*
 * Recognizes ink with the engine for its language on its executor and hands the candidates back on
 * the main thread: to its listeners, which show them, and, as the next word, to its result
 * listeners, which commit it. words are the words before the cursor, the context of the next word.
 * state stays UNINITIALIZED while no engine takes the language.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.text.InputType;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import recognition.RecognitionEngine;

public class HandwritingRecognizer {
  public int inputType;
  public int sessionId;
  public RecognizerState state = RecognizerState.UNINITIALIZED;
  public final boolean collectionDisallowed;
  public boolean collectionEnabled;
  public final InkCollector inkCollector = new InkCollector();
  public final List<RecognizedWord> words = new ArrayList<>();
  public final List<RecognizedWord> allWords = new ArrayList<>();
  public final List<InputMethodCallbacks> listeners = new ArrayList<>();
  public final List<RecognizerListener> resultListeners = new ArrayList<>();
  public AsyncTask<?, ?, ?> recognitionTask;
  public final ExecutorService executor = Executors.newSingleThreadExecutor();
  /** How long ink must rest before it is recognized. */
  public final long delayMs;
  RecognitionEngine engine;
  private boolean sentenceStart = true;

  public HandwritingRecognizer(Context context, long delayMs, String language,
      boolean collectionDisallowed) {
    this.delayMs = delayMs;
    this.collectionDisallowed = collectionDisallowed;
    setLanguage(context, language);
  }

  /** Takes the engine for language; the ink collected from now on goes to that language's file. */
  public void setLanguage(Context context, String language) {
    inkCollector.file = new File(context.getFilesDir(), "ink_" + language + ".txt");
    try {
      engine = new RecognitionEngine(language);
      state = RecognizerState.READY;
    } catch (IllegalArgumentException e) {
      engine = null;
      state = RecognizerState.UNINITIALIZED;
      Analytics.logWarning(e.getMessage());
    }
  }

  public void setWords(List<RecognizedWord> words) {
    String last = words.isEmpty() ? "." : words.get(words.size() - 1).text;
    sentenceStart = last.matches(".*[.!?]$");
  }

  /**
   * Recognizes ink (strokes of x,y pairs). With config.useLanguageModel a word that starts a
   * sentence in a field that asks for it is capitalized; with config.continuous words follow each
   * other without a space.
   */
  public void recognize(final List<float[]> ink, final RecognitionConfig config) {
    final RecognitionEngine engine = this.engine;
    if (engine == null) {
      return;
    }
    final boolean capitalize = config.useLanguageModel && sentenceStart
        && (inputType & InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0;
    recognitionTask = new AsyncTask<Void, Void, List<String>>() {
      @Override
      protected List<String> doInBackground(Void... unused) {
        List<String> candidates = new ArrayList<>(engine.recognize(ink));
        for (int i = 0; capitalize && i < candidates.size(); i++) {
          String c = candidates.get(i);
          candidates.set(i, c.substring(0, 1).toUpperCase() + c.substring(1));
        }
        inkCollector.collect(ink, candidates.get(0));
        return candidates;
      }

      @Override
      protected void onPostExecute(List<String> candidates) {
        String best = candidates.get(0);
        String text = words.isEmpty() || config.continuous ? best : " " + best;
        RecognizedWord word = new RecognizedWord(best, 0, ink.size() - 1, false);
        words.add(word);
        allWords.add(word);
        setWords(words);
        for (RecognizerListener listener : resultListeners) {
          listener.onResult(text);
        }
        for (InputMethodCallbacks listener : listeners) {
          listener.showCandidates(candidates);
        }
      }
    }.executeOnExecutor(executor);
  }

  /** Cancels the recognition under way; clearWords also ends the editor's session and its words. */
  public void stopRecognizing(boolean clearWords) {
    if (recognitionTask != null) {
      recognitionTask.cancel(false);
    }
    if (clearWords) {
      words.clear();
      setWords(words);
      sessionId++;
    }
  }

  /** Keeps each recognized ink with its text, a line each in its file, while enabled. */
  public static class InkCollector {
    File file;
    private boolean enabled;

    public void setEnabled(boolean enabled) {
      this.enabled = enabled;
    }

    void collect(List<float[]> ink, String text) {
      if (!enabled) {
        return;
      }
      try (Writer writer = new FileWriter(file, true)) {
        writer.write(text);
        for (float[] stroke : ink) {
          writer.write("\t" + Arrays.toString(stroke));
        }
        writer.write("\n");
      } catch (IOException e) {
        Analytics.logWarning("ink collection failed: " + e);
      }
    }
  }
}
