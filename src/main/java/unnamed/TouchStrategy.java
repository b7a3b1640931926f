/* How touch points on the ink view map to points of the session's ink. */
package unnamed;

public interface TouchStrategy {
  /** The factor from view pixels to ink units, for a view of this size. */
  float scale(int width, int height);
}
