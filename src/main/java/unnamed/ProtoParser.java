/*
 * The base of every wire-format message: mergeFrom reads its fields, writeTo writes them and
 * computeSerializedSize counts them, the count that cachedSize keeps. The statics read a message
 * from bytes and write one to bytes.
 */
package unnamed;

public abstract class ProtoParser {
  protected int cachedSize = -1;

  public abstract ProtoParser mergeFrom(CodedInputReader input);

  public void writeTo(CodedOutputWriter output) throws InvalidProtocolException {}

  protected int computeSerializedSize() {
    return 0;
  }

  public int getSerializedSize() {
    return cachedSize = computeSerializedSize();
  }

  /** Merges bytes into message; input that is truncated or malformed gives ProtoParseException. */
  public static ProtoParser mergeFrom(ProtoParser message, byte[] bytes)
      throws ProtoParseException {
    try {
      CodedInputReader input = new CodedInputReader(bytes);
      message.mergeFrom(input);
      input.checkEnd();
      return message;
    } catch (InvalidProtocolException e) {
      throw new ProtoParseException(e);
    }
  }

  public static byte[] toByteArray(ProtoParser message) {
    byte[] bytes = new byte[message.getSerializedSize()];
    message.writeTo(new CodedOutputWriter(bytes));
    return bytes;
  }
}
