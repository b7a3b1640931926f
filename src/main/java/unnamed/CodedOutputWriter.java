/*
 * Writes the protocol-buffer wire format into a byte array sized beforehand by
 * computeSerializedSize; the compute statics give the sizes of the writes. Writing past the end
 * raises InvalidProtocolException. A negative int32 is written as a ten-byte varint.
 */
package unnamed;

public final class CodedOutputWriter {
  private final byte[] buffer;
  private int pos;

  public CodedOutputWriter(byte[] buffer) {
    this.buffer = buffer;
  }

  public void writeRawBytes(byte[] bytes) {
    if (bytes.length > buffer.length - pos) {
      throw new InvalidProtocolException("out of space");
    }
    System.arraycopy(bytes, 0, buffer, pos, bytes.length);
    pos += bytes.length;
  }

  private void writeRawVarint(long value) {
    byte[] bytes = new byte[computeRawVarintSize(value)];
    for (int i = 0; i < bytes.length; i++, value >>>= 7) {
      bytes[i] = (byte) (i < bytes.length - 1 ? value | 0x80 : value);
    }
    writeRawBytes(bytes);
  }

  private void writeTag(int field, int wireType) {
    writeRawVarint(field << 3 | wireType);
  }

  public void writeInt32(int field, int value) {
    writeTag(field, 0);
    writeRawVarint(value);
  }

  public void writeBool(int field, boolean value) {
    writeInt32(field, value ? 1 : 0);
  }

  public void writeFloat(int field, float value) {
    writeTag(field, 5);
    int bits = Float.floatToIntBits(value);
    writeRawBytes(
        new byte[] {(byte) bits, (byte) (bits >> 8), (byte) (bits >> 16), (byte) (bits >> 24)});
  }

  public void writeMessage(int field, ProtoParser message) throws InvalidProtocolException {
    writeTag(field, 2);
    writeRawVarint(message.cachedSize); // counted just before, by computeMessageSize
    message.writeTo(this);
  }

  private static int computeRawVarintSize(long value) {
    int size = 1;
    while ((value >>>= 7) != 0) {
      size++;
    }
    return size;
  }

  public static int computeTagSize(int field) {
    return computeRawVarintSize(field << 3);
  }

  public static int computeInt32Size(int field, int value) {
    return computeTagSize(field) + computeRawVarintSize(value);
  }

  public static int computeMessageSize(int field, ProtoParser message) {
    int size = message.getSerializedSize();
    return computeTagSize(field) + computeRawVarintSize(size) + size;
  }
}
