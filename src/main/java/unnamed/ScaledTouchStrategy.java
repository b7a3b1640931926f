/* Scales touch points so that the shorter side of the view is InkSettings.touchScale ink units. */
package unnamed;

public class ScaledTouchStrategy implements TouchStrategy {
  private final InkSettings settings;

  public ScaledTouchStrategy(InkSettings settings) {
    this.settings = settings;
  }

  @Override
  public float scale(int width, int height) {
    return settings.touchScale / Math.max(1, Math.min(width, height));
  }
}
