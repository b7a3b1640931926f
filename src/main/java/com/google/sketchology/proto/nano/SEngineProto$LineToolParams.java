/*
 * Holds the settings of a line tool and converts them to and from the protocol-buffer wire format.
 * Scalar fields start at defaults set in the constructor, and writeTo and computeSerializedSize
 * skip any field still equal to its default, so a reader that lacks the field ends up with that
 * same default. mergeFrom keeps only listed values for the three enum-like ints and otherwise
 * leaves the old value in place.
 */
package com.google.sketchology.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import unnamed.LineStyle;
import unnamed.PathPoints;

public final class SEngineProto$LineToolParams
        extends ExtendableMessageNano<SEngineProto$LineToolParams> {
    private LineStyle lineStyle;
    private boolean dashed;
    /**
     * The default is 0.75f, not zero, and opacity is sent only when it differs from that value.
     */
    private float opacity;
    /**
     * capStyle accepts 0–7 from the wire and defaults to 1; joinStyle and alignment accept 0–3 and
     * also default to 1.
     */
    private int capStyle;
    private boolean snapToGrid;
    private int joinStyle;
    public float width;
    private int alignment;
    public PathPoints pathPoints;

    /**
     * Dispatches on tag = (field << 3) | wire type. Tags 10 and 74 are length-delimited messages,
     * 16 and 40 are varint booleans, 29 and 61 are fixed 32-bit floats, and 32, 48 and 64 are
     * varint ints.
     */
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
                case 10: {
                    if (this.lineStyle == null) {
                        this.lineStyle = new LineStyle();
                    }
                    input.readMessage(this.lineStyle);
                    continue;
                }
                case 16: {
                    this.dashed = input.readBool();
                    continue;
                }
                case 29: {
                    // Wire type 5 carries four raw bytes, which are turned back into the float bit
                    // for bit.
                    this.opacity = Float.intBitsToFloat(input.readRawLittleEndian32());
                    continue;
                }
                case 32: {
                    final int capValue = input.readInt32();
                    // An out-of-range value, for example 9, is read and dropped, which leaves
                    // capStyle at its previous value instead of failing the parse.
                    switch (capValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7: {
                            this.capStyle = capValue;
                            continue;
                        }
                    }
                    continue;
                }
                case 40: {
                    this.snapToGrid = input.readBool();
                    continue;
                }
                case 48: {
                    final int joinValue = input.readInt32();
                    // This is the same filter as for capStyle, but only 0–3 are kept.
                    switch (joinValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.joinStyle = joinValue;
                            continue;
                        }
                    }
                    continue;
                }
                case 61: {
                    this.width = Float.intBitsToFloat(input.readRawLittleEndian32());
                    continue;
                }
                case 64: {
                    final int alignmentValue = input.readInt32();
                    // Values outside 0–3 are consumed and ignored, so alignment keeps whatever it
                    // held before.
                    switch (alignmentValue) {
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.alignment = alignmentValue;
                            continue;
                        }
                    }
                    continue;
                }
                case 74: {
                    if (this.pathPoints == null) {
                        this.pathPoints = new PathPoints();
                    }
                    input.readMessage(this.pathPoints);
                    continue;
                }
            }
        }
    }

    /**
     * Sets the non-zero defaults (opacity 0.75, capStyle, joinStyle and alignment 1) that writeTo
     * and computeSerializedSize compare against; changing one here needs the same change in both
     * of those methods.
     */
    public SEngineProto$LineToolParams() {
        super();
        this.lineStyle = null;
        this.dashed = false;
        this.opacity = 0.75f;
        this.capStyle = 1;
        this.snapToGrid = false;
        this.joinStyle = 1;
        this.width = 0.0f;
        this.alignment = 1;
        this.pathPoints = null;
        this.cachedSize = -1;
    }

    @Override
    public final void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.lineStyle != null) {
            output.writeMessage(1, this.lineStyle);
        }
        if (this.dashed) {
            output.writeBool(2, this.dashed);
        }
        // Comparing raw bits rather than using != means a NaN opacity is always written, and for
        // width a -0.0f differs from 0.0f and is written.
        if (Float.floatToIntBits(this.opacity) != Float.floatToIntBits(0.75f)) {
            output.writeFloat(3, this.opacity);
        }
        // A capStyle of 1 is never sent, so it comes back through the constructor's default.
        if (this.capStyle != 1) {
            output.writeInt32(4, this.capStyle);
        }
        if (this.snapToGrid) {
            output.writeBool(5, this.snapToGrid);
        }
        if (this.joinStyle != 1) {
            output.writeInt32(6, this.joinStyle);
        }
        if (Float.floatToIntBits(this.width) != Float.floatToIntBits(0.0f)) {
            output.writeFloat(7, this.width);
        }
        if (this.alignment != 1) {
            output.writeInt32(8, this.alignment);
        }
        if (this.pathPoints != null) {
            output.writeMessage(9, this.pathPoints);
        }
        super.writeTo(output);
    }

    /**
     * Must count exactly the bytes writeTo emits, under the same conditions. A boolean costs its
     * tag plus one byte and a float its tag plus four, so a width of 2.5f adds 1 + 4 = 5 bytes. An
     * int uses computeInt32Size, which depends on the value.
     */
    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.lineStyle != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.lineStyle);
        }
        if (this.dashed) {
            size += CodedOutputByteBufferNano.computeTagSize(2) + 1;
        }
        if (Float.floatToIntBits(this.opacity) != Float.floatToIntBits(0.75f)) {
            size += CodedOutputByteBufferNano.computeTagSize(3) + 4;
        }
        if (this.capStyle != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.capStyle);
        }
        if (this.snapToGrid) {
            size += CodedOutputByteBufferNano.computeTagSize(5) + 1;
        }
        if (this.joinStyle != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.joinStyle);
        }
        if (Float.floatToIntBits(this.width) != Float.floatToIntBits(0.0f)) {
            size += CodedOutputByteBufferNano.computeTagSize(7) + 4;
        }
        if (this.alignment != 1) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.alignment);
        }
        if (this.pathPoints != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.pathPoints);
        }
        return size;
    }
}
