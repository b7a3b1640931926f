/*
 * The JNI bridge to the native ink engine, and the engine and renderer that the keyboard's InkView
 * draws with. Each call goes to the library, which records it in the attached document (its own
 * in-memory one until setNativeDocument). While paused it takes no input and draws no frames.
 */
package com.google.research.ink.core.jni;

import android.graphics.Bitmap;

import com.google.protobuf.nano.MessageNano;
import com.google.research.ink.core.shared.Input;
import com.google.sketchology.proto.nano.SEngineProto$Command;

import unnamed.RecognitionConfig;

public class NativeEngine implements NativeEngineInterface {
  static {
    // The library loads once, when the class initializes, which is before the field initializer
    // below calls nativeCreate; without it every native call here would throw
    // UnsatisfiedLinkError.
    System.loadLibrary("sketchology_native");
  }

  /**
   * The handle is taken once per instance, when the object is built, and passed to every native
   * call; freeNativeEngine is the only method here that releases it.
   */
  private final long nativeEngine = nativeCreate();
  /**
   * Starts false, and only dispatchInput and draw check it; commands, clears, elements and
   * documents still reach the library while paused.
   */
  private boolean paused;
  /**
   * FrameScheduler hands a session's ink to the recognizer only while this is non-null and has
   * endpointing enabled.
   */
  public RecognitionConfig recognitionConfig;

  @Override
  public void addBrixElement(String elementClientAssignedId, String name, String offlineId,
      String text) {
    nativeAddElement(nativeEngine, elementClientAssignedId, name, offlineId, text);
  }

  @Override
  public void removeElement(String clientAssignedId) {
    nativeRemoveElement(nativeEngine, clientAssignedId);
  }

  @Override
  public void setBrixElementTransforms(String[] elementClientAssignedId, String[] transformArray) {
    nativeSetTransforms(nativeEngine, elementClientAssignedId, transformArray);
  }

  @Override
  public void addImageData(String imageOfflineId, Bitmap bitmap, boolean forEmbeds,
      boolean clampToEdge) {
    // A null bitmap throws NullPointerException here, before anything reaches the library.
    nativeAddImage(nativeEngine, imageOfflineId, bitmap.getWidth(), bitmap.getHeight(), forEmbeds,
        clampToEdge);
  }

  @Override
  public void getEngineState(EngineState state) {
    // The library fills the caller's object in place; Analytics.createInkConfig reads frameCount
    // from it.
    nativeGetEngineState(nativeEngine, state);
  }

  @Override
  public void clear() {
    nativeClear(nativeEngine);
  }

  @Override
  public void dispatchInput(Input input) {
    // Input that arrives while paused is dropped, not queued for later.
    if (!paused) {
      nativeInput(nativeEngine, input.type, input.x, input.y, input.time);
    }
  }

  @Override
  public void handleCommand(SEngineProto$Command command) {
    // The nano message is serialized to bytes, which the library parses.
    nativeCommand(nativeEngine, MessageNano.toByteArray(command));
  }

  @Override
  public void draw() {
    // FrameScheduler still calls this every tick, so a paused engine makes each frame a no-op
    // instead of stopping the ticker.
    if (!paused) {
      nativeDraw(nativeEngine);
    }
  }

  @Override
  public void setNativeDocument(NativeDocumentImpl document) {
    // Reads the handle of a NativeDocumentImpl from the same package; a null document throws
    // before the native call.
    nativeSetDocument(nativeEngine, document.nativeDocument);
  }

  @Override
  public void freeNativeEngine() {
    nativeFree(nativeEngine);
  }

  public void setConfig(SEngineProto$Command config) {
    // Just a command; Analytics.createInkConfig builds the viewport command that goes here.
    handleCommand(config);
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }

  public void setRecognitionConfig(RecognitionConfig config) {
    recognitionConfig = config;
  }

  /** Clears the scene and leaves the engine paused and without recognition until set up again. */
  public void reset() {
    clear();
    paused = true;
    recognitionConfig = null;
  }

  /**
   * Every native method is static and takes the engine handle first; nativeCreate is the one that
   * returns it.
   */
  private static native long nativeCreate();
  private static native void nativeSetDocument(long engine, long document);
  private static native void nativeAddElement(long engine, String id, String name, String offlineId,
      String text);
  private static native void nativeRemoveElement(long engine, String id);
  private static native void nativeSetTransforms(long engine, String[] ids, String[] transforms);
  private static native void nativeAddImage(long engine, String id, int width, int height,
      boolean forEmbeds, boolean clampToEdge);
  private static native void nativeGetEngineState(long engine, EngineState state);
  private static native void nativeClear(long engine);
  private static native void nativeInput(long engine, int type, float x, float y, long time);
  private static native void nativeCommand(long engine, byte[] command);
  private static native void nativeDraw(long engine);
  private static native void nativeFree(long engine);
}
