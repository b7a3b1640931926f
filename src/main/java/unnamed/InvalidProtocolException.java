/* Raised by the wire-format reader and writer on input that ends early or is malformed. */
package unnamed;

public class InvalidProtocolException extends RuntimeException {
  public InvalidProtocolException(String message) {
    super(message);
  }
}
