/*
 * Parses a GIF graphic control extension from a ByteReader and keeps its fields: disposal method,
 * user-input and transparency flags, frame delay and transparent color index. read consumes six
 * bytes in fixed order and sets valid to true. The constructor and the reset call key leave valid
 * false, so callers can check isValid to tell whether a block has been read since then. The other
 * overrides expose the fields to name-based access.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;

public final class GraphicControlBlock extends BaseModel {
    public DisposalMethod disposalMethod;
    public boolean userInput;
    public boolean transparentColor;
    public int delay;
    public int transparentIndex;
    public boolean valid = false;

    public GraphicControlBlock() {
        this.valid = false;
        this.disposalMethod = null;
        this.transparentColor = false;
        this.delay = 0;
        this.transparentIndex = 0;
        this.valid = false;
    }


    /**
     * Consumes six bytes in order: block size, packed flags, delay low byte, delay high byte,
     * transparent index and block terminator. The reader ends just past the block.
     */
    public final void read(ByteReader f) {
        // Throw away block size
        f.readByte();

        // Read packed fields
        int packed = f.readByte();
        // Mask 28 keeps bits 2 to 4, and the shift turns them into 0 to 7. Example: packed 0x09
        // (binary 1001) gives 8 >> 2 = 2, so fillBackground; bit 0 is set, so transparentColor is
        // true, and bit 1 is clear, so userInput is false.
        int disposalInt = (packed & 28) >> 2;

        this.userInput = (packed & 2) == 2;
        this.transparentColor = (packed & 1) == 1;

        // Codes 0 to 3 map directly to constants; codes 4 to 7 are left to
        // DisposalMethod.fromCode.
        switch (disposalInt) {
            case 0: this.disposalMethod = DisposalMethod.unspecified;
                break;
            case 1: this.disposalMethod = DisposalMethod.noAction;
                break;
            case 2: this.disposalMethod = DisposalMethod.fillBackground;
                break;
            case 3: this.disposalMethod = DisposalMethod.renderPrevious;
                break;
            default: this.disposalMethod = DisposalMethod.fromCode(disposalInt);
        }




        // Little-endian 16-bit value, in the GIF format's hundredths of a second. Example: bytes
        // 0x2C then 0x01 give 44 | 256 = 300, that is three seconds.
        this.delay = f.readByte() | (f.readByte() << 8);
        this.transparentIndex = f.readByte();

        // Set before the terminator byte is read, so valid is already true when that last read
        // happens.
        this.valid = true;

        // Read block terminator
        f.readByte();
    }



    @Override
    public Object getProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "disposalMethod":
                    return disposalMethod;
                case "userInput":
                    return userInput;
                case "transparentColor":
                    return transparentColor;
                case "transparentIndex":
                    return transparentIndex;
                case "delay":
                    return delay;
                case "valid":
                    return valid;
                case "read":
                    return new BoundMethod(this, "read");
                case "reset":
                    return new BoundMethod(this, "reset");
                case "isValid":
                    return new BoundMethod(this, "isValid");
                default:
                    break;
            }
        }
        return super.getProperty(key, includePublicFields, includePrivateFields, allowReflection);

    }

    /**
     * The reset key clears only valid; the other fields keep their last parsed values until the
     * next read.
     */
    @Override
    public Object invokeMethod(String key, Object[] args) {
        if (key != null) {
            switch (key) {
                case "read":
                    // args[0] must be a ByteReader positioned at the block-size byte.
                    this.read((ByteReader) args[0]);
                    return null;
                case "isValid":
                    return this.valid;
                case "reset":
                    this.valid = false;
                    return null;
                default:
                    break;
            }
        }
        return super.invokeMethod(key, args);

    }


    @Override
    public void writeState(PropertyWriter r) {
        r.addKey("transparentIndex");
        r.addKey("delay");
        r.addKey("transparentColor");
        r.addKey("userInput");
        r.addKey("disposalMethod");
        r.addKey("valid");
        super.writeState(r);
    }

    /**
     * Boolean keys cast val to Boolean, so a value of any other type throws ClassCastException.
     */
    @Override
    public Object setProperty(String key, Object val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "disposalMethod":
                    disposalMethod = (DisposalMethod) val;
                    return val;
                case "userInput":
                    userInput = ValueConverter.toBoolean((Boolean) val);
                    return val;
                case "transparentColor":
                    transparentColor = ValueConverter.toBoolean((Boolean) val);
                    return val;
                case "transparentIndex":
                    transparentIndex = ValueConverter.toInt(val);
                    return val;
                case "delay":
                    delay = ValueConverter.toInt(val);
                    return val;
                case "valid":
                    valid = ValueConverter.toBoolean((Boolean) val);
                    return val;
                default:
                    break;
            }
        }
        return super.setProperty(key, val, normalize);
    }

    @Override
    public double setNumberProperty(String key, double val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "transparentIndex":
                    transparentIndex = (int) val;
                    return val;
                case "delay":
                    delay = (int) val;
                    return val;
                default:
                    break;
            }
        }
        return super.setNumberProperty(key, val, normalize);
    }

    /**
     * Only the two int fields have numeric values; the flags and disposal method go to the
     * superclass.
     */
    @Override
    public double getNumberProperty(String key, boolean includePublicFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "transparentIndex":
                    return transparentIndex;
                case "delay":
                    return delay;

                default:
                    break;
            }
        }
        return super.getNumberProperty(key, includePublicFields, allowReflection);
    }

}
