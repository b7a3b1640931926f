/* Thrown by ProtoParser.mergeFrom when bytes do not parse as the message. */
package unnamed;

public class ProtoParseException extends Exception {
  public ProtoParseException(Throwable cause) {
    super(cause);
  }
}
