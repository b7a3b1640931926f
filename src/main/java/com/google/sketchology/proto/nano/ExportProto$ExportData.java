/* An engine message; ProtoMessage keeps and writes back its fields. */
package com.google.sketchology.proto.nano;

import unnamed.ProtoMessage;

public final class ExportProto$ExportData extends ProtoMessage {}
