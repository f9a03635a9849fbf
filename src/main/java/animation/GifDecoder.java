/*
 * Decodes a GIF byte stream frame by frame for a host object model. A caller runs checkData to
 * read the header and logical screen descriptor, then startDecodeGif to create or reset the LZW
 * decoder and load the global color table, and then calls readNextFrame repeatedly. Each call goes
 * through readBlock, which consumes extensions until it reaches an image descriptor or the
 * trailer; readImage then picks a color table, writes the pending graphic-control transparency
 * into its alpha bytes, and passes pixel decoding to continueFrameDecoding. frameRateControlState
 * carries the step between calls. countFrames runs the same path with a null frame, then rewinds
 * and re-reads the header.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

/**
 * All parsing state lives in fields that survive between calls, because a frame is read across
 * readNextFrame invocations. Every field is also reachable by string name through the property
 * switches near the end of the class.
 */
public final class GifDecoder extends BaseModel {
    /**
     * Set by every parse or decode error in this class and never cleared here except through the
     * "_error" property. Once set, rewind no longer moves the stream.
     */
    public boolean failed = false;
    private ByteReader reader = null;
    /**
     * Holds the most recent Graphic Control Extension, which the next image consumes. It is marked
     * invalid after each decoded frame, so its transparency does not carry over to later frames
     * that lack their own extension.
     */
    private GraphicControlBlock graphicControl = null;

    private GifVersion version = null;
    private ScreenDescriptor screenDescriptor = null;
    /**
     * Both background colors start as fully transparent black; only backgroundColorTransparent is
     * handed to decoded frames.
     */
    private Color backgroundColor = null;
    private Color backgroundColorTransparent = null;

    /**
     * Each table holds 256 RGBA entries of four bytes each. currentColorTable points at one of
     * these two buffers rather than at a separate copy.
     */
    private PixelBuffer globalColorTable = null;
    private PixelBuffer localColorTable = null;
    private PixelBuffer currentColorTable = null;

    private ImageDescriptor imageDescriptor = null;
    private LzwDecoder decoder = null;

    /**
     * Counts frames fully decoded since the last rewind; the trailer copies it into frameCount.
     * Frames skipped with a null frame do not raise it.
     */
    private int currentFrameNumber;
    public int frameCount;
    private int backgroundIndex;
    /**
     * Defaults to 1 and is replaced only by the loop count in a NETSCAPE application extension.
     */
    public int loops;
    /**
     * Entry of the shared global table whose alpha is currently zeroed, or -1 when no entry is. It
     * lets a later frame restore that entry before it marks a different one.
     */
    private int lastGlobalColorTableTransparentIndex;
    /**
     * Set to true whenever a table's alpha bytes change or a local table is loaded.
     */
    private boolean colorTableUpdated;

    private DisposalMethod previousDisposalMethod;
    // 0 = idle, 10 = frame ready for decoding, 11 = decoding, -1 = terminated, 2 = shut down
    private int frameRateControlState;

    /**
     * Both timestamps come from GL.getTime(): one when an image descriptor is reached, the other
     * when LZW decoding is prepared.
     */
    private int frameDecodeStartTime;
    private int lzwStartTime;

    /**
     * Only stores the stream and sets defaults; no bytes are read until checkData.
     */
    public GifDecoder(ByteReader binaryStream) {
        this.reader = binaryStream;
        this.currentFrameNumber = 0;
        this.frameCount = 0;
        this.graphicControl = new GraphicControlBlock();
        this.screenDescriptor = null;
        this.backgroundColor = new Color(0.0, 0.0, 0.0, 0.0);
        this.backgroundColorTransparent = new Color(0.0, 0.0, 0.0, 0.0);
        this.backgroundIndex = 0;
        this.loops = 1;
        // 256 entries × 4 channels = 1024 bytes, so any legal table size fits without
        // reallocation.
        this.globalColorTable = PixelBuffer.allocate(256 * 4);
        this.localColorTable = PixelBuffer.allocate(256 * 4);
        this.currentColorTable = null;
        // -1 means no global entry has had its alpha cleared.
        this.lastGlobalColorTableTransparentIndex = -1;
        this.colorTableUpdated = true;
        this.imageDescriptor = new ImageDescriptor();
        this.decoder = null;
        this.previousDisposalMethod = DisposalMethod.noAction;
        this.frameRateControlState = 0;
        this.frameDecodeStartTime = 0;
    }

    /**
     * Reads a table of RGB triples, used for both global and local tables, and widens each entry
     * to four bytes with an opaque alpha of 255. For example, entry 3 fills bytes 12 to 15. A
     * count outside 0..256 would overrun the 1024-byte buffer, so it sets failed and returns
     * without consuming any bytes.
     */
    private void readGlobalColorTable(PixelBuffer colorTable, int entries) {
        if (entries < 0 || entries > 256) {
            Log.error("GifDecoder", "Global Color Table corrupt " + entries);
            this.failed = true;
            return;
        }
        int index = 0;
        while (index < entries) {
            int red = this.reader.readByte();
            colorTable.data[(index * 4) + 0] = (byte) red;
            int green = this.reader.readByte();
            colorTable.data[(index * 4) + 1] = (byte) green;
            int blue = this.reader.readByte();
            colorTable.data[(index * 4) + 2] = (byte) blue;
            colorTable.data[(index * 4) + 3] = (byte) 255;
            index++;
        }
    }

    /**
     * Reads block introducer bytes until one ends the step. Extensions are consumed and the loop
     * continues; an image descriptor returns readImage's result (0 or -1); the trailer returns 1;
     * any other byte returns -1. readNextFrame stores the result as the new state.
     */
    private int readBlock(GifFrame frame) {
        while (true) {
            int blockId = this.reader.readByte();

            switch (blockId) {
                case '!':  // Extension (0x21)
                    readExtension();
                    break;
                case ',':  // Image Descriptor (0x2C)
                    return readImage(frame);
                case ';':  // Trailer (0x3B) - end of GIF
                    // Records how many frames this pass decoded. countFrames later overwrites the
                    // value with its own count, because skipped frames do not raise
                    // currentFrameNumber.
                    this.frameCount = this.currentFrameNumber;
                    return 1;
                default:
                    Log.error("GifDecoder", "unknown block type - stop 0x"
                            + Hex.format(blockId, null));
                    this.failed = true;
                    return -1;
            }
        }
    }

    /**
     * The byte after the extension introducer selects the handler. Only graphic control and
     * application extensions are parsed; every other label has its length-prefixed sub-blocks
     * discarded, so the stream stays aligned on the next block.
     */
    private void readExtension() {
        int extLabel = this.reader.readByte();
        switch (extLabel) {
            case 1:  // Plain text extension - skip
                skipBlock();
                return;
            case 249:  // Graphic Control Extension (0xF9)
                // GraphicControlBlock.read consumes the extension's bytes itself.
                this.graphicControl.read(this.reader);
                return;
            case 254:  // Comment extension - skip
                skipBlock();
                return;
            case 255:  // Application extension
                readApplicationExtension();
                return;
            default:  // Unknown extension - skip
                skipBlock();
                return;
        }
    }

    /**
     * In a file whose header is 87a, the whole extension is skipped. Otherwise it reads the
     * block-size byte, an 8-byte identifier and a 3-byte authentication code, and parses further
     * only for the NETSCAPE identifier.
     */
    private void readApplicationExtension() {
        if (this.version == GifVersion.gif87a) {
            Log.debug("GifDecoder", "skip extensions as 87a");
            skipBlock();
            return;
        }
        // Discards the block-size byte in front of the identifier.
        this.reader.readByte();
        String appId = readString(this.reader, 8);
        readString(this.reader, 3);
        // skip stays true for any identifier other than NETSCAPE, including a null one, so the
        // remaining sub-blocks are drained.
        boolean skip = true;
        if (appId != null) {
            switch (appId) {
                case "NETSCAPE":
                    skip = false;
                    readNetscapeExtension();
            }
        }
        if (skip) {
            skipBlock();
        }
    }

    /**
     * Reads the 3-byte signature and, only if it equals "GIF", the 3-byte version. A mismatched
     * signature returns false after consuming just 3 bytes. An unrecognised version is logged and
     * treated as 89a, so parsing continues.
     */
    private boolean readHeader() {
        String magic = readString(this.reader, 3);
        boolean valid = ValueConverter.isEqual(magic, "GIF");
        if (valid) {
            String versionStr = readString(this.reader, 3);
            if (ValueConverter.isEqual(versionStr, "87a")) {
                this.version = GifVersion.gif87a;
            } else if (ValueConverter.isEqual(versionStr, "89a")) {
                this.version = GifVersion.gif89a;
            }
            if (this.version == null) {
                Log.error("GifDecoder", "Unknown GIF version "
                        + XmlUtil.stringOf(this.version)
                        + " try to continue with 89a assumption");
                this.version = GifVersion.gif89a;
            }
        }
        return valid;
    }

    /**
     * Reads the sub-block size byte and the sub-block id byte and ignores both. It then reads the
     * loop count as a little-endian 16-bit value and finally the terminator. For example, a low
     * byte of 0x2C and a high byte of 0x01 give (1 << 8) | 44 = 300.
     */
    private void readNetscapeExtension() {
        this.reader.readByte();
        this.reader.readByte();
        int lowByte = this.reader.readByte();
        int highByte = this.reader.readByte();
        this.loops = (highByte << 8) | lowByte;
        this.reader.readByte();
    }

    /**
     * Data sub-blocks are prefixed with their length. Each pass reads a length, discards that many
     * bytes, and stops after a length of zero or less. For example, the lengths 3 and then 0
     * consume 1 + 3 + 1 = 5 bytes.
     */
    private void skipBlock() {
        while (true) {
            int skipLength = this.reader.readByte();
            int i = 0;
            while (i < skipLength) {
                i++;
                this.reader.readByte();
            }
            if (skipLength <= 0) {
                return;
            }
        }
    }

    /**
     * Handles one image descriptor. By default the frame uses the shared global table. A local
     * table is read fresh into its own buffer, so its transparency is applied without tracking
     * (false). The global table persists across frames, so it goes through the tracking path
     * (true).
     */
    private int readImage(GifFrame frame) {
        this.frameDecodeStartTime = GL.getTime();
        this.imageDescriptor.readDescriptor(this.reader);
        this.currentColorTable = this.globalColorTable;

        if (this.imageDescriptor.localColorTable) {
            readGlobalColorTable(this.localColorTable,
                    this.imageDescriptor.localColorTableSize);
            updateColorTable(this.localColorTable, this.graphicControl, false);
            this.currentColorTable = this.localColorTable;
            this.colorTableUpdated = true;
        } else {
            updateColorTable(this.currentColorTable, this.graphicControl, true);
        }

        // State 10 tells continueFrameDecoding to prepare the LZW decoder before decoding.
        this.frameRateControlState = 10;
        return continueFrameDecoding(frame);
    }

    /**
     * Returns 0 when the frame is finished or skipped, and -1 on a decoder error. With a null
     * frame, skipAll consumes the image data without producing pixels; this needs the decoder
     * created by startDecodeGif. Otherwise state 10 prepares the decoder and moves to 11, and
     * state 11 decodes the whole frame in this same call.
     */
    private int continueFrameDecoding(GifFrame frame) {
        if (frame == null) {
            // skip the image data without decoding it
            this.decoder.skipAll(this.reader);
            return 0;
        }
        if (this.frameRateControlState == 10) {
            this.lzwStartTime = GL.getTime();
            this.decoder.prepareDecode(this.reader, this.imageDescriptor);
            this.frameRateControlState = 11;
        }
        if (this.frameRateControlState == 11) {
            GL.getTime();
            this.decoder.decode(this.imageDescriptor, frame);
            if (this.decoder.error) {
                Log.error("GifDecoder", "GraphicsDecoder error");
                this.failed = true;
                return -1;
            }
            // Gives the frame the table, geometry, control block and background it needs to be
            // composited after the pixel indices are filled in.
            frame.updateDescription(this.currentColorTable,
                    this.imageDescriptor,
                    this.graphicControl,
                    this.backgroundColorTransparent);

            GL.getTime();
            // Invalidating the control block means a next image without its own extension gets no
            // transparency, and updateColorTable then restores any global alpha that was cleared.
            this.graphicControl.valid = false;
            this.currentFrameNumber++;
            this.frameRateControlState = 0;
        }
        // The state returns to 0 whatever state the call started from, so the next readNextFrame
        // call reads a fresh block.
        this.frameRateControlState = 0;
        return 0;
    }

    /**
     * Stops decoding and releases the reader, the decoder and the tables. With dropData the
     * reader's contents are cleared first; without it, the reader is only detached. Afterwards
     * readNextFrame returns 2 because the reader is null.
     */
    public final void shutdown(boolean dropData) {
        this.frameRateControlState = 2;
        if (this.reader != null) {
            if (dropData) {
                Log.debug("GifDecoder", "shutdown drop data");
                this.reader.clear();
            } else {
                Log.debug("GifDecoder", "shutdown keep data");
            }
            this.reader = null;
        }
        if (this.decoder != null) {
            this.decoder.shutdown();
            this.decoder = null;
        }
        this.graphicControl = null;
        this.globalColorTable = null;
        this.localColorTable = null;
        this.screenDescriptor = null;
    }

    /**
     * Parses the header and the logical screen descriptor. It returns false when there is no
     * reader, when the signature is wrong, or when the canvas has more than 4,000,000 pixels. For
     * example, 2000 × 2000 passes and 2001 × 2000 fails. The screen descriptor object is reused
     * across calls.
     */
    public final boolean checkData() {
        boolean valid = false;
        if (this.reader == null) {
            return false;
        }
        if (readHeader()) {
            if (this.screenDescriptor == null) {
                this.screenDescriptor = new ScreenDescriptor();
            }
            this.screenDescriptor.read(this.reader);
            this.backgroundIndex = this.screenDescriptor.backgroundColorIndex;
            // The multiplication is done in long, so large dimensions such as 65535 × 65535 cannot
            // overflow int and slip under the limit.
            if ((long) this.screenDescriptor.width * this.screenDescriptor.height > 4000000L) {
                Log.error("GifDecoder", "MAX SIZE (width x height) of 4000000 exceeded");
                this.failed = true;
                return false;
            }
            valid = true;
        }
        return valid;
    }

    /**
     * Returns 0 until checkData has read a screen descriptor.
     */
    public final int getWidth() {
        if (this.screenDescriptor == null) {
            return 0;
        }
        return this.screenDescriptor.width;
    }

    /**
     * Returns 0 until checkData has read a screen descriptor.
     */
    public final int getHeight() {
        if (this.screenDescriptor == null) {
            return 0;
        }
        return this.screenDescriptor.height;
    }

    /**
     * Always clears the frame counter. The stream and the state are reset only when no error has
     * been recorded. The reader goes back before the header, so checkData and startDecodeGif must
     * run again before frames are read, as countFrames does.
     */
    public final void rewind() {
        this.currentFrameNumber = 0;
        if (this.failed) {
            return;
        }
        if (this.reader != null) {
            this.reader.rewind();
        }
        this.frameRateControlState = 0;
    }

    /**
     * Requires a prior successful checkData, because the global color table follows the screen
     * descriptor directly in the stream and the decoder is sized from its dimensions. An existing
     * decoder is reset instead of rebuilt. The transparency marker goes back to -1 because the
     * freshly read table has every alpha at 255.
     */
    public final void startDecodeGif() {
        if (this.screenDescriptor == null) {
            return;
        }
        if (this.decoder == null) {
            this.decoder = new LzwDecoder(this.screenDescriptor.width,
                    this.screenDescriptor.height);
        } else {
            this.decoder.reset();
        }
        if (this.screenDescriptor.globalColorTable) {
            readGlobalColorTable(this.globalColorTable,
                    this.screenDescriptor.globalColorTableSize);
            this.lastGlobalColorTableTransparentIndex = -1;
            if (this.globalColorTable == null) {
                this.failed = true;
                Log.error("GifDecoder", "global color table missing");
            }
        }
    }

    /**
     * Walks the whole file with a null frame, so pixel data is skipped. It counts each 0 result
     * and stops at the trailer (1) or an error (-1). For example, three images and a trailer give
     * 0, 0, 0, 1, which makes 3. It then rewinds and repeats the header and color-table setup,
     * leaving the stream ready to decode the first frame.
     */
    public final int countFrames() {
        int frameCount = 0;
        int result = 0;
        while (result != 1 && result != -1) {
            result = readNextFrame(null);
            if (result == 0) {
                frameCount++;
            }
        }
        this.frameCount = frameCount;
        rewind();
        checkData();
        startDecodeGif();
        return frameCount;
    }

    /**
     * Always consumes exactly length bytes and converts them through PixelBuffer.toString.
     */
    private static String readString(ByteReader reader, int length) {
        PixelBuffer buffer = PixelBuffer.allocate(length);
        for (int i = 0; i < length; i++) {
            buffer.data[i] = (byte) reader.readByte();
        }
        return buffer.toString();
    }

    /**
     * Numeric writes by property name. The double is truncated to int, so 2.9 becomes 2. Unknown
     * or null keys fall through to the base class.
     */
    @Override
    public final double setNumberProperty(String key, double value, boolean flag) {
        if (key != null) {
            switch (key) {
                case "_lastGlobalColorTableTransparentIndex":
                    this.lastGlobalColorTableTransparentIndex = (int) value;
                    return value;
                case "_lzwStartTime":
                    this.lzwStartTime = (int) value;
                    return value;
                case "_currentFrameNumber":
                    this.currentFrameNumber = (int) value;
                    return value;
                case "_loops":
                    this.loops = (int) value;
                    return value;
                case "_frameCount":
                    this.frameCount = (int) value;
                    return value;
                case "_backgroundIndex":
                    this.backgroundIndex = (int) value;
                    return value;
                case "_frameDecodeStartTime":
                    this.frameDecodeStartTime = (int) value;
                    return value;
                case "_frameRateControlState":
                    this.frameRateControlState = (int) value;
                    return value;
            }
        }
        return super.setNumberProperty(key, value, flag);
    }

    /**
     * Return codes are -1 (terminated), 2 (no reader), 0 (frame done or skipped) and 1 (trailer
     * reached). In state 0 it reads the next block; any other state resumes continueFrameDecoding.
     * Each result is stored as the new state, so after a -1 every later call returns -1 until the
     * state is reset.
     */
    public final int readNextFrame(GifFrame frame) {
        if (this.frameRateControlState == -1) {
            return -1;
        }
        if (this.reader == null) {
            return 2;
        }
        if (this.frameRateControlState == 0) {
            this.frameRateControlState = readBlock(frame);
            return this.frameRateControlState;
        }
        this.frameRateControlState = continueFrameDecoding(frame);
        return this.frameRateControlState;
    }

    /**
     * Object-valued writes by the same underscore names that writeState lists. Reference values
     * are cast directly, so a value of the wrong type throws ClassCastException, and numbers go
     * through ValueConverter.toInt. Unknown keys fall through to the base class.
     */
    @Override
    public final Object setProperty(String key, Object value, boolean flag) {
        if (key != null) {
            switch (key) {
                case "_lastGlobalColorTableTransparentIndex":
                    this.lastGlobalColorTableTransparentIndex = ValueConverter.toInt(value);
                    return value;
                case "_previousDisposalMethod":
                    this.previousDisposalMethod = (DisposalMethod) value;
                    return value;
                case "_lzwStartTime":
                    this.lzwStartTime = ValueConverter.toInt(value);
                    return value;
                case "_currentFrameNumber":
                    this.currentFrameNumber = ValueConverter.toInt(value);
                    return value;
                case "_imageDescriptor":
                    this.imageDescriptor = (ImageDescriptor) value;
                    return value;
                case "_frameDecodeStartTime":
                    this.frameDecodeStartTime = ValueConverter.toInt(value);
                    return value;
                case "_graphicControlExtension":
                    this.graphicControl = (GraphicControlBlock) value;
                    return value;
                case "_version":
                    this.version = (GifVersion) value;
                    return value;
                case "_lsd":
                    this.screenDescriptor = (ScreenDescriptor) value;
                    return value;
                case "_localColorTable":
                    this.localColorTable = (PixelBuffer) value;
                    return value;
                case "_decoder":
                    this.decoder = (LzwDecoder) value;
                    return value;
                case "_backgroundColorTransparent":
                    this.backgroundColorTransparent = (Color) value;
                    return value;
                case "_backgroundIndex":
                    this.backgroundIndex = ValueConverter.toInt(value);
                    return value;
                case "_loops":
                    this.loops = ValueConverter.toInt(value);
                    return value;
                case "_currentColorTable":
                    this.currentColorTable = (PixelBuffer) value;
                    return value;
                case "_backgroundColor":
                    this.backgroundColor = (Color) value;
                    return value;
                case "_frameRateControlState":
                    this.frameRateControlState = ValueConverter.toInt(value);
                    return value;
                case "_globalColorTable":
                    this.globalColorTable = (PixelBuffer) value;
                    return value;
                case "_frameCount":
                    this.frameCount = ValueConverter.toInt(value);
                    return value;
                case "_input":
                    this.reader = (ByteReader) value;
                    return value;
                case "_colorTableUpdated":
                    this.colorTableUpdated = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_error":
                    this.failed = ValueConverter.toBoolean((Boolean) value);
                    return value;
            }
        }
        return super.setProperty(key, value, flag);
    }

    /**
     * Field names return the current field value. Method names return a BoundMethod holding this
     * object and that name, and they match the cases in invokeMethod. Unknown keys fall through to
     * the base class.
     */
    @Override
    public final Object getProperty(String key, boolean flag, boolean flag2, boolean flag3) {
        if (key != null) {
            switch (key) {
                case "_lastGlobalColorTableTransparentIndex":
                    return this.lastGlobalColorTableTransparentIndex;
                case "_previousDisposalMethod":
                    return this.previousDisposalMethod;
                case "_lzwStartTime":
                    return this.lzwStartTime;
                case "_currentFrameNumber":
                    return this.currentFrameNumber;
                case "_imageDescriptor":
                    return this.imageDescriptor;
                case "_frameDecodeStartTime":
                    return this.frameDecodeStartTime;
                case "_graphicControlExtension":
                    return this.graphicControl;
                case "_version":
                    return this.version;
                case "readHeader":
                    return new BoundMethod(this, "readHeader");
                case "_lsd":
                    return this.screenDescriptor;
                case "_localColorTable":
                    return this.localColorTable;
                case "_decoder":
                    return this.decoder;
                case "_backgroundColorTransparent":
                    return this.backgroundColorTransparent;
                case "readNetscapeExtension":
                    return new BoundMethod(this, "readNetscapeExtension");
                case "_backgroundIndex":
                    return this.backgroundIndex;
                case "hasError":
                    return new BoundMethod(this, "hasError");
                case "_loops":
                    return this.loops;
                case "_currentColorTable":
                    return this.currentColorTable;
                case "_backgroundColor":
                    return this.backgroundColor;
                case "_frameRateControlState":
                    return this.frameRateControlState;
                case "_input":
                    return this.reader;
                case "_globalColorTable":
                    return this.globalColorTable;
                case "_frameCount":
                    return this.frameCount;
                case "getLoops":
                    return new BoundMethod(this, "getLoops");
                case "_colorTableUpdated":
                    return this.colorTableUpdated;
                case "_error":
                    return this.failed;
                case "readColorTable":
                    return new BoundMethod(this, "readColorTable");
                case "continueFrameDecoding":
                    return new BoundMethod(this, "continueFrameDecoding");
                case "readBlock":
                    return new BoundMethod(this, "readBlock");
                case "readImage":
                    return new BoundMethod(this, "readImage");
                case "rewind":
                    return new BoundMethod(this, "rewind");
                case "readNextFrame":
                    return new BoundMethod(this, "readNextFrame");
                case "getFinalFrameCount":
                    return new BoundMethod(this, "getFinalFrameCount");
                case "shutdown":
                    return new BoundMethod(this, "shutdown");
                case "readUTFBytes":
                    return new BoundMethod(this, "readUTFBytes");
                case "updateColorTable":
                    return new BoundMethod(this, "updateColorTable");
                case "startDecodeGif":
                    return new BoundMethod(this, "startDecodeGif");
                case "checkData":
                    return new BoundMethod(this, "checkData");
                case "getHeight":
                    return new BoundMethod(this, "getHeight");
                case "readApplicationExtension":
                    return new BoundMethod(this, "readApplicationExtension");
                case "countFrames":
                    return new BoundMethod(this, "countFrames");
                case "readExtension":
                    return new BoundMethod(this, "readExtension");
                case "getWidth":
                    return new BoundMethod(this, "getWidth");
                case "getCurrentFrameCount":
                    return new BoundMethod(this, "getCurrentFrameCount");
                case "skipBlock":
                    return new BoundMethod(this, "skipBlock");
            }
        }
        return super.getProperty(key, flag, flag2, flag3);
    }

    /**
     * The numeric subset of getProperty, with the int fields widened to double.
     */
    @Override
    public final double getNumberProperty(String key, boolean flag, boolean flag2) {
        if (key != null) {
            switch (key) {
                case "_lastGlobalColorTableTransparentIndex":
                    return this.lastGlobalColorTableTransparentIndex;
                case "_lzwStartTime":
                    return this.lzwStartTime;
                case "_currentFrameNumber":
                    return this.currentFrameNumber;
                case "_loops":
                    return this.loops;
                case "_frameCount":
                    return this.frameCount;
                case "_backgroundIndex":
                    return this.backgroundIndex;
                case "_frameDecodeStartTime":
                    return this.frameDecodeStartTime;
                case "_frameRateControlState":
                    return this.frameRateControlState;
            }
        }
        return super.getNumberProperty(key, flag, flag2);
    }

    /**
     * Dispatches by name with positional arguments cast to the expected types. readColorTable maps
     * to readGlobalColorTable and readUTFBytes to readString. getLoops, hasError,
     * getFinalFrameCount and getCurrentFrameCount return fields directly. Unknown names fall
     * through to the base class.
     */
    @Override
    public final Object invokeMethod(String method, Object[] args) {
        if (method != null) {
            switch (method) {
                case "readHeader":
                    return readHeader();
                case "readNetscapeExtension":
                    readNetscapeExtension();
                    return null;
                case "getLoops":
                    return this.loops;
                case "readImage":
                    return readImage((GifFrame) args[0]);
                case "continueFrameDecoding":
                    return continueFrameDecoding((GifFrame) args[0]);
                case "hasError":
                    return this.failed;
                case "getFinalFrameCount":
                    return this.frameCount;
                case "checkData":
                    return checkData();
                case "readUTFBytes":
                    return readString((ByteReader) args[0], ValueConverter.toInt(args[1]));
                case "readBlock":
                    return readBlock((GifFrame) args[0]);
                case "startDecodeGif":
                    startDecodeGif();
                    return null;
                case "getWidth":
                    return getWidth();
                case "countFrames":
                    return countFrames();
                case "readApplicationExtension":
                    readApplicationExtension();
                    return null;
                case "shutdown":
                    shutdown(ValueConverter.toBoolean((Boolean) args[0]));
                    return null;
                case "getCurrentFrameCount":
                    return this.currentFrameNumber;
                case "getHeight":
                    return getHeight();
                case "updateColorTable":
                    updateColorTable((PixelBuffer) args[0],
                            (GraphicControlBlock) args[1],
                            ValueConverter.toBoolean((Boolean) args[2]));
                    return null;
                case "readColorTable":
                    readGlobalColorTable((PixelBuffer) args[0], ValueConverter.toInt(args[1]));
                    return null;
                case "readExtension":
                    readExtension();
                    return null;
                case "skipBlock":
                    skipBlock();
                    return null;
                case "rewind":
                    rewind();
                    return null;
                case "readNextFrame":
                    return readNextFrame((GifFrame) args[0]);
            }
        }
        return super.invokeMethod(method, args);
    }

    /**
     * Lists the name of every state property, each of which has a matching case in setProperty and
     * getProperty, before the base class adds its own.
     */
    @Override
    public final void writeState(PropertyWriter writer) {
        writer.write("_lzwStartTime");
        writer.write("_frameDecodeStartTime");
        writer.write("_frameRateControlState");
        writer.write("_frameCount");
        writer.write("_currentFrameNumber");
        writer.write("_decoder");
        writer.write("_previousDisposalMethod");
        writer.write("_imageDescriptor");
        writer.write("_colorTableUpdated");
        writer.write("_lastGlobalColorTableTransparentIndex");
        writer.write("_currentColorTable");
        writer.write("_localColorTable");
        writer.write("_globalColorTable");
        writer.write("_loops");
        writer.write("_backgroundIndex");
        writer.write("_backgroundColorTransparent");
        writer.write("_backgroundColor");
        writer.write("_error");
        writer.write("_graphicControlExtension");
        writer.write("_lsd");
        writer.write("_version");
        writer.write("_input");
        super.writeState(writer);
    }

    /**
     * Marks transparency by zeroing the alpha byte of the transparent entry. A local table
     * (otherFrames false) is reread for every image, so the entry is just cleared. The shared
     * global table keeps its alphas, so the previously cleared entry is restored first. For
     * example, index 5 clears byte 23; a later index 7 sets byte 23 back to 255 and clears byte
     * 31; a frame with no transparency then sets byte 31 back to 255 and the marker to -1.
     */
    private void updateColorTable(PixelBuffer pixelBuffer, GraphicControlBlock block, boolean otherFrames) {
        if (block == null) {
            return;
        }
        if (block.valid && block.transparentColor
                && isColorTableIndex(pixelBuffer, block.transparentIndex)) {
            if (!otherFrames) {
                int index = block.transparentIndex;
                pixelBuffer.data[(index * 4) + 3] = (byte) 0;
                this.colorTableUpdated = true;
            } else if (this.lastGlobalColorTableTransparentIndex != block.transparentIndex) {
                if (this.lastGlobalColorTableTransparentIndex >= 0) {
                    pixelBuffer.data[(this.lastGlobalColorTableTransparentIndex * 4) + 3] = (byte) 255;
                }
                int index = block.transparentIndex;
                this.lastGlobalColorTableTransparentIndex = block.transparentIndex;
                pixelBuffer.data[(index * 4) + 3] = (byte) 0;
                this.colorTableUpdated = true;
            }
        } else if (otherFrames && this.lastGlobalColorTableTransparentIndex >= 0) {
            pixelBuffer.data[(this.lastGlobalColorTableTransparentIndex * 4) + 3] = (byte) 255;
            this.lastGlobalColorTableTransparentIndex = -1;
            this.colorTableUpdated = true;
        }
    }

    /**
     * Accepts an index only if its alpha byte lies inside the buffer. With 1024 bytes, 0 to 255
     * pass, while 256 needs byte 1027 and is rejected.
     */
    private static boolean isColorTableIndex(PixelBuffer colorTable, int index) {
        return index >= 0 && (index * 4) + 3 < colorTable.data.length;
    }
}
