/*
 * Holds a viewport's width, height, orientation and zoom and converts them to and from the
 * protocol-buffer wire format. Zero is the default for all four fields and is never written.
 * mergeFrom reads varint ints from tags 8, 16 and 24 and a fixed 32-bit float from tag 37, and
 * writeTo and computeSerializedSize cover the same fields in the same order.
 */
package com.google.sketchology.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class SEngineProto$Viewport extends ExtendableMessageNano<SEngineProto$Viewport> {
    public int width;
    public int height;
    public int orientation;
    public float zoom;

    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                default: {
                    if (super.storeUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                case 0: {
                    return this;
                }
                case 8: {
                    // width, height and orientation are taken as-is with no range check, so
                    // negative values are stored too.
                    this.width = input.readInt32();
                    continue;
                }
                case 16: {
                    this.height = input.readInt32();
                    continue;
                }
                case 24: {
                    this.orientation = input.readInt32();
                    continue;
                }
                case 37: {
                    // Tag 37 = (4 << 3) | 5: four raw bytes turned back into the float.
                    this.zoom = Float.intBitsToFloat(input.readRawLittleEndian32());
                    continue;
                }
            }
        }
    }

    public SEngineProto$Viewport() {
        super();
        this.width = 0;
        this.height = 0;
        this.orientation = 0;
        this.zoom = 0.0f;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.width != 0) {
            output.writeInt32(1, this.width);
        }
        if (this.height != 0) {
            output.writeInt32(2, this.height);
        }
        if (this.orientation != 0) {
            output.writeInt32(3, this.orientation);
        }
        // Because the comparison is bitwise, a zoom of -0.0f is written while 0.0f is left out.
        if (Float.floatToIntBits(this.zoom) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(4, this.zoom);
        }
        super.writeTo(output);
    }

    /**
     * A non-zero zoom always costs one tag byte plus four data bytes; each int field costs its tag
     * plus the varint length of its value.
     */
    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.width != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.width);
        }
        if (this.height != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.height);
        }
        if (this.orientation != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, this.orientation);
        }
        if (Float.floatToIntBits(this.zoom) != Float.floatToIntBits(0.0f)) {
            size += CodedOutputByteBufferNano.computeTagSize(4) + 4;
        }
        return size;
    }
}
