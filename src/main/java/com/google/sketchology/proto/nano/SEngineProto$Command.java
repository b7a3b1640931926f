/*
 * Holds one command message made of up to twenty-five optional sub-messages and moves it to and
 * from the protocol-buffer wire format. mergeFrom reads tags from the input buffer and fills
 * each field, creating the sub-message the first time its tag appears. writeTo emits every
 * non-null field in ascending field-number order, and computeSerializedSize adds up the encoded
 * sizes of the same fields. All three methods share one mapping of field numbers 1–19 and 21–26 to
 * fields, so a field that is added or renumbered must be changed in all three. A null field means
 * absent: it is neither written nor counted.
 */
package com.google.sketchology.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

import unnamed.Effect;
import unnamed.Fill;
import unnamed.Brush;
import unnamed.Image;
import unnamed.Layer;
import unnamed.Markers;
import unnamed.Metadata;
import unnamed.Palette;
import unnamed.Paint;
import unnamed.Pen;
import unnamed.Selection;
import unnamed.Shape;
import unnamed.Sticker;
import unnamed.Stroke;
import unnamed.Text;
import unnamed.Timing;
import unnamed.Tool;
import unnamed.Transform;
import unnamed.ViewState;
import unnamed.History;
import unnamed.Gradient;
import unnamed.ExtraData;

/**
 * Every field is a nested message reference and none has a scalar default, so a fresh instance
 * contributes no bytes of its own fields.
 */
public final class SEngineProto$Command extends ExtendableMessageNano<SEngineProto$Command> {
    /**
     * These five fields are private, unlike the rest, so they are reached only through this
     * class's parse and write paths; they still carry field numbers 14 and 22–25.
     */
    private Selection selection;
    private Markers markers;
    private ViewState viewState;
    private Pen pen;
    private ExtraData extraData;
    /**
     * Field 26 (tag 210) is declared first among the public fields but written last, because
     * writeTo goes by field number rather than by declaration order.
     */
    public Metadata metadata;
    public SEngineProto$Viewport viewport;
    public Tool tool;
    public Brush brush;
    /**
     * clipRect (field 4) and dirtyRect (field 5) share the RectBoundsProto$Rect type, so only the
     * field number tells them apart on the wire; swapping the numbers in one method but not the
     * others would cross them.
     */
    public RectBoundsProto$Rect clipRect;
    public RectBoundsProto$Rect dirtyRect;
    public Layer layer;
    public Stroke stroke;
    public Fill fill;
    public Text text;
    public Shape shape;
    public Image image;
    public Transform transform;
    public Effect effect;
    public History history;
    public Timing timing;
    public Sticker sticker;
    public Palette palette;
    public Gradient gradient;
    public Paint paint;

    /**
     * Reads tag after tag until the input ends or an unknown field cannot be handled, then returns
     * this same instance. Each tag is (field number << 3) | wire type, and every known field here
     * is length-delimited (wire type 2), so every known tag is 8·n + 2.
     */
    @Override
    public final MessageNano mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                // Tags not listed, including 162 for field 20, go to the base class. When it
                // reports false, parsing stops and the message read so far is returned.
                default: {
                    if (super.storeUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
                }
                // A tag of 0 means the reader found no more input, which ends the loop normally.
                case 0: {
                    return this;
                }
                // Tag 10 = (1 << 3) | 2, which is field 1, the viewport.
                case 10: {
                    // Reusing an existing instance means a repeated field 1 merges into the
                    // viewport already held instead of replacing it; every case below follows the
                    // same pattern.
                    if (this.viewport == null) {
                        this.viewport = new SEngineProto$Viewport();
                    }
                    input.readMessage(this.viewport);
                    continue;
                }
                case 18: {
                    if (this.tool == null) {
                        this.tool = new Tool();
                    }
                    input.readMessage(this.tool);
                    continue;
                }
                case 26: {
                    if (this.brush == null) {
                        this.brush = new Brush();
                    }
                    input.readMessage(this.brush);
                    continue;
                }
                case 34: {
                    if (this.clipRect == null) {
                        this.clipRect = new RectBoundsProto$Rect();
                    }
                    input.readMessage(this.clipRect);
                    continue;
                }
                case 42: {
                    if (this.dirtyRect == null) {
                        this.dirtyRect = new RectBoundsProto$Rect();
                    }
                    input.readMessage(this.dirtyRect);
                    continue;
                }
                case 50: {
                    if (this.layer == null) {
                        this.layer = new Layer();
                    }
                    input.readMessage(this.layer);
                    continue;
                }
                case 58: {
                    if (this.stroke == null) {
                        this.stroke = new Stroke();
                    }
                    input.readMessage(this.stroke);
                    continue;
                }
                case 66: {
                    if (this.fill == null) {
                        this.fill = new Fill();
                    }
                    input.readMessage(this.fill);
                    continue;
                }
                case 74: {
                    if (this.text == null) {
                        this.text = new Text();
                    }
                    input.readMessage(this.text);
                    continue;
                }
                case 82: {
                    if (this.shape == null) {
                        this.shape = new Shape();
                    }
                    input.readMessage(this.shape);
                    continue;
                }
                case 90: {
                    if (this.image == null) {
                        this.image = new Image();
                    }
                    input.readMessage(this.image);
                    continue;
                }
                case 98: {
                    if (this.transform == null) {
                        this.transform = new Transform();
                    }
                    input.readMessage(this.transform);
                    continue;
                }
                case 106: {
                    if (this.effect == null) {
                        this.effect = new Effect();
                    }
                    input.readMessage(this.effect);
                    continue;
                }
                // Field 14 fills the private selection field, so code outside this class sees it
                // only through serialization.
                case 114: {
                    if (this.selection == null) {
                        this.selection = new Selection();
                    }
                    input.readMessage(this.selection);
                    continue;
                }
                case 122: {
                    if (this.history == null) {
                        this.history = new History();
                    }
                    input.readMessage(this.history);
                    continue;
                }
                // From field 16 on, the tag exceeds 127, so its varint takes two bytes: 130 = (16
                // << 3) | 2.
                case 130: {
                    if (this.timing == null) {
                        this.timing = new Timing();
                    }
                    input.readMessage(this.timing);
                    continue;
                }
                case 138: {
                    if (this.sticker == null) {
                        this.sticker = new Sticker();
                    }
                    input.readMessage(this.sticker);
                    continue;
                }
                case 146: {
                    if (this.palette == null) {
                        this.palette = new Palette();
                    }
                    input.readMessage(this.palette);
                    continue;
                }
                case 154: {
                    if (this.gradient == null) {
                        this.gradient = new Gradient();
                    }
                    input.readMessage(this.gradient);
                    continue;
                }
                // Tag 170 is field 21. There is no case for tag 162 (field 20), so that field
                // falls to the default branch.
                case 170: {
                    if (this.paint == null) {
                        this.paint = new Paint();
                    }
                    input.readMessage(this.paint);
                    continue;
                }
                case 178: {
                    if (this.markers == null) {
                        this.markers = new Markers();
                    }
                    input.readMessage(this.markers);
                    continue;
                }
                case 186: {
                    if (this.viewState == null) {
                        this.viewState = new ViewState();
                    }
                    input.readMessage(this.viewState);
                    continue;
                }
                case 194: {
                    if (this.pen == null) {
                        this.pen = new Pen();
                    }
                    input.readMessage(this.pen);
                    continue;
                }
                case 202: {
                    if (this.extraData == null) {
                        this.extraData = new ExtraData();
                    }
                    input.readMessage(this.extraData);
                    continue;
                }
                // Tag 210 = (26 << 3) | 2, the highest field number this message reads.
                case 210: {
                    if (this.metadata == null) {
                        this.metadata = new Metadata();
                    }
                    input.readMessage(this.metadata);
                    continue;
                }
            }
        }
    }

    /**
     * Every field starts as null, so an empty message has nothing of its own to write.
     */
    public SEngineProto$Command() {
        super();
        this.viewport = null;
        this.tool = null;
        this.brush = null;
        this.clipRect = null;
        this.dirtyRect = null;
        this.layer = null;
        this.stroke = null;
        this.fill = null;
        this.text = null;
        this.shape = null;
        this.image = null;
        this.transform = null;
        this.effect = null;
        this.selection = null;
        this.history = null;
        this.timing = null;
        this.sticker = null;
        this.palette = null;
        this.gradient = null;
        this.paint = null;
        this.markers = null;
        this.viewState = null;
        this.pen = null;
        this.extraData = null;
        this.metadata = null;
        // -1 marks the serialized size as not yet computed, so the first size request runs
        // computeSerializedSize.
        this.cachedSize = -1;
    }

    /**
     * Writes fields in ascending field-number order, 1–19 then 21–26, each only when non-null.
     * This keeps the output byte-for-byte matching what computeSerializedSize counts. The writer
     * can raise an IOException.
     */
    @Override
    public final void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.viewport != null) {
            output.writeMessage(1, this.viewport);
        }
        if (this.tool != null) {
            output.writeMessage(2, this.tool);
        }
        if (this.brush != null) {
            output.writeMessage(3, this.brush);
        }
        if (this.clipRect != null) {
            output.writeMessage(4, this.clipRect);
        }
        if (this.dirtyRect != null) {
            output.writeMessage(5, this.dirtyRect);
        }
        if (this.layer != null) {
            output.writeMessage(6, this.layer);
        }
        if (this.stroke != null) {
            output.writeMessage(7, this.stroke);
        }
        if (this.fill != null) {
            output.writeMessage(8, this.fill);
        }
        if (this.text != null) {
            output.writeMessage(9, this.text);
        }
        if (this.shape != null) {
            output.writeMessage(10, this.shape);
        }
        if (this.image != null) {
            output.writeMessage(11, this.image);
        }
        if (this.transform != null) {
            output.writeMessage(12, this.transform);
        }
        if (this.effect != null) {
            output.writeMessage(13, this.effect);
        }
        if (this.selection != null) {
            output.writeMessage(14, this.selection);
        }
        if (this.history != null) {
            output.writeMessage(15, this.history);
        }
        if (this.timing != null) {
            output.writeMessage(16, this.timing);
        }
        if (this.sticker != null) {
            output.writeMessage(17, this.sticker);
        }
        if (this.palette != null) {
            output.writeMessage(18, this.palette);
        }
        if (this.gradient != null) {
            output.writeMessage(19, this.gradient);
        }
        // Numbering jumps from 19 to 21 here, matching the tag list in mergeFrom.
        if (this.paint != null) {
            output.writeMessage(21, this.paint);
        }
        if (this.markers != null) {
            output.writeMessage(22, this.markers);
        }
        if (this.viewState != null) {
            output.writeMessage(23, this.viewState);
        }
        if (this.pen != null) {
            output.writeMessage(24, this.pen);
        }
        if (this.extraData != null) {
            output.writeMessage(25, this.extraData);
        }
        if (this.metadata != null) {
            output.writeMessage(26, this.metadata);
        }
        // The base class is called after all known fields, so anything it writes follows field 26.
        super.writeTo(output);
    }

    /**
     * Returns the byte count writeTo will emit, starting from the base class's share and adding
     * each non-null field. Each message field costs its tag, a length varint and the nested body.
     * For example, field 1 holding a 10-byte viewport adds 1 + 1 + 10 = 12 bytes, while fields
     * 16–26 need a two-byte tag.
     */
    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.viewport != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.viewport);
        }
        if (this.tool != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.tool);
        }
        if (this.brush != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.brush);
        }
        if (this.clipRect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.clipRect);
        }
        if (this.dirtyRect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.dirtyRect);
        }
        if (this.layer != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, this.layer);
        }
        if (this.stroke != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.stroke);
        }
        if (this.fill != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(8, this.fill);
        }
        if (this.text != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(9, this.text);
        }
        if (this.shape != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.shape);
        }
        if (this.image != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(11, this.image);
        }
        if (this.transform != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(12, this.transform);
        }
        if (this.effect != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(13, this.effect);
        }
        if (this.selection != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(14, this.selection);
        }
        if (this.history != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(15, this.history);
        }
        if (this.timing != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(16, this.timing);
        }
        if (this.sticker != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(17, this.sticker);
        }
        if (this.palette != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(18, this.palette);
        }
        if (this.gradient != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(19, this.gradient);
        }
        if (this.paint != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(21, this.paint);
        }
        if (this.markers != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(22, this.markers);
        }
        if (this.viewState != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(23, this.viewState);
        }
        if (this.pen != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(24, this.pen);
        }
        if (this.extraData != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(25, this.extraData);
        }
        if (this.metadata != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(26, this.metadata);
        }
        // If every field is null, the result is just the base class's share.
        return size;
    }
}
