/* What NativeEngineInterface.getEngineState reports: frames drawn and elements in the scene. */
package com.google.research.ink.core.jni;

public class EngineState {
  public int frameCount;
  public int elementCount;
}
