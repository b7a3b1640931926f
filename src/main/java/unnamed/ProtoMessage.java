/*
 * A message that keeps the fields it does not know: parseUnknownField stores their bytes, and
 * writeTo and computeSerializedSize write and count them again after the known fields. A message
 * with no fields of its own keeps them all this way.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public abstract class ProtoMessage extends ProtoParser {
  private ByteArrayOutputStream unknownFields;

  @Override
  public ProtoParser mergeFrom(CodedInputReader input) {
    int tag;
    while ((tag = input.readTag()) != 0 && parseUnknownField(input, tag)) {}
    return this;
  }

  /** Keeps the field whose tag was just read; false for a group tag, which ends the message. */
  protected boolean parseUnknownField(CodedInputReader input, int tag) {
    switch (tag & 7) {
      case 0: input.readRawVarint(); break;
      case 1: input.skip(8); break;
      case 2: input.skip(input.readInt32()); break;
      case 5: input.skip(4); break;
      default: return false;
    }
    if (unknownFields == null) {
      unknownFields = new ByteArrayOutputStream();
    }
    unknownFields.write(input.buffer, input.tagStart, input.pos - input.tagStart);
    return true;
  }

  @Override
  public void writeTo(CodedOutputWriter output) throws InvalidProtocolException {
    if (unknownFields != null) {
      output.writeRawBytes(unknownFields.toByteArray());
    }
  }

  @Override
  protected int computeSerializedSize() {
    return unknownFields == null ? 0 : unknownFields.size();
  }
}
