/*
 * A document held by the native library; its serialized snapshot is the record of everything that
 * an engine put into it. createInMemoryDocument rebuilds one from such a snapshot.
 */
package com.google.research.ink.core.jni;

import com.google.research.ink.core.shared.NativeDocument;

public class NativeDocumentImpl implements NativeDocument {
  static {
    System.loadLibrary("sketchology_native");
  }

  final long nativeDocument;

  private NativeDocumentImpl(long nativeDocument) {
    this.nativeDocument = nativeDocument;
  }

  public static NativeDocumentImpl createInMemoryDocument(byte[] serializedSnapshot) {
    return new NativeDocumentImpl(nativeCreate(serializedSnapshot));
  }

  @Override
  public byte[] getSerializedSnapshot() {
    return nativeGetSnapshot(nativeDocument);
  }

  private static native long nativeCreate(byte[] serializedSnapshot);
  private static native byte[] nativeGetSnapshot(long document);
}
