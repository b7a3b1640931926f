/*
 * Holds stateless bridges to a native library: Java calls the native methods, gets raw proto bytes
 * back and parses them into nano proto objects, returning null if parsing fails. The static block
 * loads the library and initializes the class before any native method runs. Two private methods
 * exist only for the native side to call, one to raise errors as unchecked exceptions and one to
 * allocate bitmaps.
 */
package com.google.research.ink.core.jni;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.sketchology.proto.nano.ExportProto$ExportData;
import com.google.sketchology.proto.nano.SEngineProto$LineToolParams;

/**
 * Place to put any static native methods that don't depend on any state from
 * instantiations of the Engine, like for parsing protos.
 */
public class NativeStaticHelpers {
  public static final String TAG = "InkCore";

  /** Unchecked exception thrown if anything goes wrong in a call to the library. */
  private static class SketchologyRuntimeException extends RuntimeException {
    public SketchologyRuntimeException(String message) {
      super(message);
    }
  }

  /** Gets the line tool params for the given brush type from native code. */
  public static SEngineProto$LineToolParams getLineToolParams(int brushType) {
    byte[] paramsData = nativeGetLineToolParams(brushType);

    try {
      // A parse failure is logged and turned into null, so callers must check the result before
      // using it.
      return MessageNano.mergeFrom(new SEngineProto$LineToolParams(), paramsData);
    } catch (InvalidProtocolBufferNanoException e) {
      Log.e(TAG, "Failed to parse line tool params proto.", e);
      return null;
    }
  }

  /** Gets scene export data from the given engine serialized snapshot. */
  public static ExportProto$ExportData exportDataFromSerializedSnapshot(byte[] serializedSnapshot) {
    try {
      // The native call sits inside the try, but only a proto parse failure is caught; anything
      // else it throws reaches the caller.
      byte[] exportBytes = nativeExportDataFromSnapshot(serializedSnapshot);
      return MessageNano.mergeFrom(new ExportProto$ExportData(), exportBytes);
    } catch (InvalidProtocolBufferNanoException e) {
      Log.e(TAG, "Failed to parse scene export data proto.", e);
      return null;
    }
  }

  /**
   * This method is here so that the native code can get access to an exception
   * and throw it up the stack.
   */
  private static void throwRuntimeException(String exception) {
    throw new SketchologyRuntimeException(exception);
  }

  /** Creates a new ARGB_8888 Bitmap for the native code. */
  private static Bitmap createBitmap(int width, int height) {
    // ARGB_8888 uses four bytes per pixel, so a 100 by 50 bitmap needs 20000 bytes.
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
  }

  static {
    System.loadLibrary("sketchology_native");
    nativeInitClass();
  }

  static native void nativeInitClass();
  static native byte[] nativeGetLineToolParams(int brushType);
  static native byte[] nativeExportDataFromSnapshot(byte[] serializedSnapshot);
}
