/*
 * Stand-in for the handwriting recognition engine, which no served package provides. It knows
 * "en", "ko" and "ja" and refuses any other language. Each stroke gives one letter by its shape (a
 * vertical line, a horizontal line, a closed loop, anything else), with a second letter as its
 * alternative; the candidates are the word of first letters and the word of alternatives.
 */
package recognition;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RecognitionEngine {
  private static final Map<String, String> LETTERS =
      Map.of("en", "liteoacn", "ko", "ㅣㅏㅡㅗㅇㅁㄱㄴ", "ja", "りいーニのおくし");

  private final String letters;

  public RecognitionEngine(String language) {
    letters = LETTERS.get(language);
    if (letters == null) {
      throw new IllegalArgumentException("no recognizer for language " + language);
    }
  }

  /** Strokes are x,y pairs; returns the candidates, best first. */
  public List<String> recognize(List<float[]> strokes) {
    StringBuilder best = new StringBuilder();
    StringBuilder alternative = new StringBuilder();
    for (float[] stroke : strokes) {
      int shape = shape(stroke);
      best.append(letters.charAt(2 * shape));
      alternative.append(letters.charAt(2 * shape + 1));
    }
    return Arrays.asList(best.toString(), alternative.toString());
  }

  private static int shape(float[] points) {
    float minX = points[0], maxX = minX, minY = points[1], maxY = minY;
    for (int i = 2; i < points.length; i += 2) {
      minX = Math.min(minX, points[i]);
      maxX = Math.max(maxX, points[i]);
      minY = Math.min(minY, points[i + 1]);
      maxY = Math.max(maxY, points[i + 1]);
    }
    float width = maxX - minX, height = maxY - minY;
    double gap = Math.hypot(points[0] - points[points.length - 2],
        points[1] - points[points.length - 1]);
    if (points.length > 6 && gap < Math.max(width, height) / 4) {
      return 2;
    }
    return height > 2 * width ? 0 : width > 2 * height ? 1 : 3;
  }
}
