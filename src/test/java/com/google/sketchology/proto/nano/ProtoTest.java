/*
 * Checks nano protobuf messages against hand-built wire bytes. A Command with a Viewport and
 * appended fields must re-serialize byte for byte, LineToolParams must write nothing for defaults
 * and drop an out-of-range enum value, and cut-off or malformed input must throw.
 */
package com.google.sketchology.proto.nano;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ProtoTest {
  private static byte[] concat(byte[]... parts) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (byte[] part : parts) {
      out.writeBytes(part);
    }
    return out.toByteArray();
  }

  @Test
  public void commandRoundTripsWithViewportSubMessageAndUnknownField() throws Exception {
    SEngineProto$Command command = new SEngineProto$Command();
    command.viewport = new SEngineProto$Viewport();
    command.viewport.width = 320;
    command.viewport.height = -5;
    command.viewport.zoom = 1.5f;
    byte[] tool = {18, 2, 8, 7};          // field 2, a Tool holding field 1 = 7
    // Tag bytes 162,1 decode to 162, which is field 20, length-delimited, holding one byte.
    byte[] field20 = {(byte) 162, 1, 1, 42};
    byte[] bytes = concat(MessageNano.toByteArray(command), tool, field20);
    // Width 320 takes a tag plus two varint bytes, and the negative height sign-extends to a
    // ten-byte varint plus tag. Zoom takes a tag plus four bytes, giving 19 in all, plus two for
    // the Command's tag and length.
    assertEquals(2 + 3 + 11 + 5, MessageNano.toByteArray(command).length);

    SEngineProto$Command read = MessageNano.mergeFrom(new SEngineProto$Command(), bytes);
    assertEquals(-5, read.viewport.height);
    assertEquals(1.5f, read.viewport.zoom, 0f);
    assertArrayEquals(bytes, MessageNano.toByteArray(read));
  }

  @Test
  public void lineToolParamsKeepDefaultsOffTheWireAndDropAnOutOfRangeCapStyle() throws Exception {
    SEngineProto$LineToolParams params = new SEngineProto$LineToolParams();
    assertEquals(0, MessageNano.toByteArray(params).length);
    params.width = 2.5f;
    // Tag 61 is field 7, fixed32, followed by 2.5f in little-endian.
    assertArrayEquals(new byte[] {61, 0, 0, 32, 64}, MessageNano.toByteArray(params));

    byte[] capStyle3 = {32, 3};
    assertArrayEquals(capStyle3, MessageNano.toByteArray(
        MessageNano.mergeFrom(new SEngineProto$LineToolParams(), capStyle3)));
    // Value 9 is outside the enum's range, so parsing keeps nothing and the message serializes
    // empty.
    assertEquals(0, MessageNano.toByteArray(
        MessageNano.mergeFrom(new SEngineProto$LineToolParams(), new byte[] {32, 9})).length);
  }

  @Test
  public void truncatedOrMalformedInputFailsToParse() {
    // Tag 37 is field 4, fixed32, but only two of its four bytes follow.
    assertThrows(InvalidProtocolBufferNanoException.class,
        () -> MessageNano.mergeFrom(new SEngineProto$Viewport(), new byte[] {37, 0, 0}));
    assertThrows(InvalidProtocolBufferNanoException.class,   // an end-group tag with no group
        () -> MessageNano.mergeFrom(new SEngineProto$Viewport(), new byte[] {12}));
  }
}
