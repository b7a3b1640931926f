/* An ink document that can be written out as the engine's serialized snapshot. */
package com.google.research.ink.core.shared;

public interface NativeDocument {
  byte[] getSerializedSnapshot();
}
