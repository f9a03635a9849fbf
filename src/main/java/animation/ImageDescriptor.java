/*
 * Reads a GIF image descriptor, that is frame position, size and a packed flag byte, from a
 * ByteReader and exposes the decoded values to name-based access. readDescriptor fills all fields
 * in one pass. The property methods map the keys width, height, x and y onto the frameWidth,
 * frameHeight, frameX and frameY fields. sorted is private, so the sorted key is its only outside
 * access.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;

public final class ImageDescriptor extends BaseModel {
    /**
     * Frame offset and size in pixels, each decoded from two little-endian bytes.
     */
    public int frameX;
    public int frameY;
    public int frameWidth;
    public int frameHeight;
    public boolean localColorTable;
    public boolean interlaced;
    private boolean sorted;
    /**
     * Number of entries in the local color table, a power of two from 2 to 256, filled in even
     * when localColorTable is false.
     */
    public int localColorTableSize;

    /**
     * Outside callers use the short keys width, height, x and y rather than the frame-prefixed
     * field names.
     */
    @Override
    public Object getProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "width":
                    return frameWidth;
                case "height":
                    return frameHeight;
                case "x":
                    return frameX;
                case "y":
                    return frameY;
                case "localColorTable":
                    return localColorTable;
                case "interlaced":
                    return interlaced;
                case "sorted":
                    return sorted;
                case "localColorTableSize":
                    return localColorTableSize;
                case "readDescriptor":
                    return new BoundMethod(this, "readDescriptor");
                default:
                    break;
            }
        }
        return super.getProperty(key, includePublicFields, includePrivateFields, allowReflection);
    }

    @Override
    public Object setProperty(String key, Object val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "width":
                    frameWidth = ValueConverter.toInt(val);
                    return val;
                case "height":
                    frameHeight = ValueConverter.toInt(val);
                    return val;
                case "x":
                    frameX = ValueConverter.toInt(val);
                    return val;
                case "y":
                    frameY = ValueConverter.toInt(val);
                    return val;
                case "localColorTable":
                    // val must be a Boolean or null for any of the three flag keys, or the cast
                    // throws.
                    localColorTable = ValueConverter.toBoolean((Boolean) val);
                    return val;
                case "interlaced":
                    interlaced = ValueConverter.toBoolean((Boolean) val);
                    return val;
                case "sorted":
                    sorted = ValueConverter.toBoolean((Boolean) val);
                    return val;
                case "localColorTableSize":
                    localColorTableSize = ValueConverter.toInt(val);
                    return val;
                default:
                    break;
            }
        }
        return super.setProperty(key, val, normalize);
    }


    /**
     * Only the int fields are numeric here; the three flags go to the superclass.
     */
    @Override
    public double getNumberProperty(String key, boolean includePublicFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "width":
                    return frameWidth;
                case "height":
                    return frameHeight;
                case "x":
                    return frameX;
                case "y":
                    return frameY;
                case "localColorTableSize":
                    return localColorTableSize;
                default:
                    break;
            }
        }
        return super.getNumberProperty(key, includePublicFields, allowReflection);
    }

    @Override
    public double setNumberProperty(String key, double val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "width":
                    // The cast truncates toward zero, so 31.9 becomes 31.
                    frameWidth = (int) val;
                    return val;
                case "height":
                    frameHeight = (int) val;
                    return val;
                case "x":
                    frameX = (int) val;
                    return val;
                case "y":
                    frameY = (int) val;
                    return val;
                case "localColorTableSize":
                    localColorTableSize = (int) val;
                    return val;
                default:
                    break;
            }
        }
        return super.setNumberProperty(key, val, normalize);
    }

    @Override
    public Object invokeMethod(String key, Object[] args) {
        if (key != null) {
            switch (key) {
                case "readDescriptor":
                    // args[0] must be a ByteReader positioned at the first byte of the
                    // descriptor's left position.
                    readDescriptor((ByteReader) args[0]);
                    return null;
                default:
                    break;
            }
        }
        return super.invokeMethod(key, args);
    }

    /**
     * Consumes nine bytes: four 16-bit little-endian values (left, top, width, height) and then
     * the packed byte. Example: bytes 0x40, 0x01 give 64 | 256 = 320.
     */
    public final void readDescriptor(ByteReader f) {
        this.frameX = f.readByte() | (f.readByte() << 8);
        this.frameY = f.readByte() | (f.readByte() << 8);
        this.frameWidth = f.readByte() | (f.readByte() << 8);
        this.frameHeight = f.readByte() | (f.readByte() << 8);
        // Packed fields: flags in the high bits, color table size exponent in the low three bits
        int packed = (int) f.readByte();
        // Bit 7 flags a local color table, bit 6 interlacing and bit 5 a sorted table.
        this.localColorTable = (packed & 128) == 128;
        this.interlaced = (packed & 64) == 64;
        this.sorted = (packed & 32) == 32;
        // Doubles 2 once per exponent step. Example: packed 0x87 gives exponent 7, so 2 << 7 = 256
        // entries, with localColorTable true; exponent 0 gives 2.
        this.localColorTableSize = 2 << ((int) packed & 7);
    }

    /**
     * Registers the same short keys that getProperty answers to, so a saved state can be read back
     * through setProperty.
     */
    @Override
    public void writeState(PropertyWriter r) {
        r.addKey("localColorTableSize");
        r.addKey("sorted");
        r.addKey("interlaced");
        r.addKey("localColorTable");
        r.addKey("height");
        r.addKey("width");
        r.addKey("y");
        r.addKey("x");
        super.writeState(r);
    }
}
