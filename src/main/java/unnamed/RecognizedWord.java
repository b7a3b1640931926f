/*
 * A word of the text: recognized from the strokes start to end of its ink, or read from the
 * editor (fromEditor, with -1 for both).
 */
package unnamed;

public class RecognizedWord {
  public final String text;
  public final int start;
  public final int end;
  public final boolean fromEditor;

  public RecognizedWord(String text, int start, int end, boolean fromEditor) {
    this.text = text;
    this.start = start;
    this.end = end;
    this.fromEditor = fromEditor;
  }
}
