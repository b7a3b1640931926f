/*
 * Declares the calls a Java caller makes into a native drawing engine: adding and removing
 * elements, supplying bitmaps, sending input and commands, drawing, reading state into an
 * EngineState, attaching a NativeDocumentImpl and finally freeing the native engine.
 */
package com.google.research.ink.core.jni;

import android.graphics.Bitmap;

import com.google.research.ink.core.shared.Input;
import com.google.sketchology.proto.nano.SEngineProto$Command;

public interface NativeEngineInterface {
  void addBrixElement(String elementClientAssignedId, String name, String offlineId, String text);

  void removeElement(String clientAssignedId);

  void setBrixElementTransforms(String[] elementClientAssignedId, String[] transformArray);

  void addImageData(String imageOfflineId, Bitmap bitmap, boolean forEmbeds, boolean clampToEdge);

  void getEngineState(EngineState state);

  void clear();

  void dispatchInput(Input input);

  void handleCommand(SEngineProto$Command command);

  void draw();

  void setNativeDocument(NativeDocumentImpl document);

  void freeNativeEngine();
}
