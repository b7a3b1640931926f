/*
 * Reads the protocol-buffer wire format from a byte array: varints, little-endian fixed32 and
 * length-delimited messages, each read within a limit set to its length. Input that ends early or
 * is malformed raises InvalidProtocolException.
 */
package unnamed;

public final class CodedInputReader {
  final byte[] buffer;
  int pos;
  int limit;
  int tagStart; // where the last tag began; equals limit once readTag has found the end

  public CodedInputReader(byte[] buffer) {
    this.buffer = buffer;
    this.limit = buffer.length;
  }

  /** Returns the next tag, or 0 at the end of the input or of the message being read. */
  public int readTag() {
    tagStart = pos;
    if (pos == limit) {
      return 0;
    }
    int tag = readInt32();
    if (tag >>> 3 == 0) {
      throw new InvalidProtocolException("invalid tag " + tag);
    }
    return tag;
  }

  public long readRawVarint() {
    long result = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      skip(1);
      byte b = buffer[pos - 1];
      result |= (long) (b & 0x7f) << shift;
      if (b >= 0) {
        return result;
      }
    }
    throw new InvalidProtocolException("malformed varint");
  }

  public boolean readBool() {
    return readRawVarint() != 0;
  }

  public int readInt32() {
    return (int) readRawVarint();
  }

  public int readRawFixed32() {
    skip(4);
    return (buffer[pos - 4] & 0xff) | (buffer[pos - 3] & 0xff) << 8
        | (buffer[pos - 2] & 0xff) << 16 | (buffer[pos - 1] & 0xff) << 24;
  }

  public void readMessage(ProtoParser message) {
    int length = readInt32();
    int oldLimit = limit;
    skip(length);
    limit = pos;
    pos -= length;
    message.mergeFrom(this);
    checkEnd();
    limit = oldLimit;
  }

  void skip(int count) {
    if (count < 0 || count > limit - pos) {
      throw new InvalidProtocolException("truncated input");
    }
    pos += count;
  }

  /** Fails unless the message just read stopped at the end of its input. */
  void checkEnd() {
    if (tagStart != limit) {
      throw new InvalidProtocolException("message ended before its input");
    }
  }
}
