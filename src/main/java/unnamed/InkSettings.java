/* Ink settings that depend on the language; ScaledTouchStrategy reads touchScale. */
package unnamed;

public class InkSettings {
  public float touchScale;
}
