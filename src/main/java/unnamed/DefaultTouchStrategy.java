/* Keeps touch points in view pixels. */
package unnamed;

public class DefaultTouchStrategy implements TouchStrategy {
  @Override
  public float scale(int width, int height) {
    return 1f;
  }
}
