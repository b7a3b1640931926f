/* An engine message; OpaqueMessage keeps and writes back its fields. */
package com.google.sketchology.proto.nano;

import unnamed.OpaqueMessage;

public final class RectBoundsProto$Rect extends OpaqueMessage {}
