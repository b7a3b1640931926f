/*
 * Paces the frames of the ink view: at the active rate while b is set (ink is being drawn) and at
 * the idle rate otherwise. b() applies b to frameIntervalMs.
 */
package com.google.research.ink.core.fpscontrol;

public class FpsController {
  public boolean b;
  public long frameIntervalMs;
  private final int activeFps;
  private final int idleFps;

  public FpsController(int activeFps, int idleFps) {
    this.activeFps = activeFps;
    this.idleFps = idleFps;
    b();
  }

  public void b() {
    frameIntervalMs = 1000 / (b ? activeFps : idleFps);
  }
}
