/* One touch input for the engine: its MotionEvent action, position and time in milliseconds. */
package com.google.research.ink.core.shared;

public class Input {
  public final int type;
  public final float x;
  public final float y;
  public final long time;

  public Input(int type, float x, float y, long time) {
    this.type = type;
    this.x = x;
    this.y = y;
    this.time = time;
  }
}
