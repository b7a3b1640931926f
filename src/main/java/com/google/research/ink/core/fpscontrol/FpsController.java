/*
 * Paces the frames of the ink view: at the active rate while ink is being drawn and at the idle
 * rate otherwise. updateFrameInterval applies drawing to frameIntervalMs.
 */
package com.google.research.ink.core.fpscontrol;

public class FpsController {
  public boolean drawing;
  public long frameIntervalMs;
  private final int activeFps;
  private final int idleFps;

  public FpsController(int activeFps, int idleFps) {
    this.activeFps = activeFps;
    this.idleFps = idleFps;
    updateFrameInterval();
  }

  public void updateFrameInterval() {
    frameIntervalMs = 1000 / (drawing ? activeFps : idleFps);
  }
}
