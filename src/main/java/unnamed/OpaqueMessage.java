/*
 * A message whose fields this program does not read: every field it is given is kept as unknown
 * data, which ExtendableMessageNano writes back and counts.
 */
package unnamed;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public abstract class OpaqueMessage extends ExtendableMessageNano<OpaqueMessage> {
  @Override
  public OpaqueMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
    int tag;
    while ((tag = input.readTag()) != 0 && storeUnknownField(input, tag)) {}
    return this;
  }
}
