/*
 * Holds the placement, size and disposal setting of one animation frame, plus an end-of-stream
 * flag, and exposes them to name-based access. The no-argument constructor and reset bring a frame
 * to the same defaults: origin 0,0, size 0 by 0, noAction, an all-zero Color fill and eof false.
 * The byte constructor leaves every field at its Java default, including a null fill.
 * copyFrameInformationFrom moves one frame's geometry, disposal and fill into another, and free
 * drops the object references.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

public class GifFrame2 extends BaseModel {
    /**
     * Frame size and offset in pixels, read and written by the property methods under the keys
     * width, height, x and y.
     */
    public int width, height, x, y;
    public Color backgroundColorFill;
    public DisposalMethod disposalMethod;

    /**
     * Set only by the setEOF call, cleared by reset, and readable through isEOF or the _isEOF
     * property.
     */
    public boolean eof;

    /**
     * Creates a frame without applying the default values.
     */
    public GifFrame2(byte unused) {}

    /**
     * Allocates a fresh Color for the fill, while reset later reuses that same object.
     */
    protected static void initDefaults(GifFrame2 r) {
        r.x = 0; r.y = 0;
        r.width = 0; r.height = 0;
        r.disposalMethod = DisposalMethod.noAction;
        r.backgroundColorFill = new Color(0.0, 0.0, 0.0, 0.0);
        r.eof = false;
    }

    public GifFrame2() {
        initDefaults(this);
    }


    /**
     * Changes backgroundColorFill in place through set, so the fill must not be null here, as it
     * is after the byte constructor or after free.
     */
    public void reset() {
        this.x = 0; this.y = 0;
        this.width = 0; this.height = 0;
        this.disposalMethod = DisposalMethod.noAction;
        this.backgroundColorFill.set(0.0, 0.0, 0.0, 0.0);
        this.eof = false;
    }

    /**
     * Leaves the int fields and eof untouched; only the two references are cleared.
     */
    public void free() {
        this.disposalMethod = null;
        this.backgroundColorFill = null;
    }

    /**
     * Copies the fill values into this frame's own Color instead of sharing rhs's object, so later
     * changes to one frame do not reach the other. eof is not copied, and this frame's fill must
     * not be null.
     */
    public final void copyFrameInformationFrom(GifFrame2 rhs) {
        this.x = rhs.x;
        this.y = rhs.y;
        this.width = rhs.width;
        this.height = rhs.height;
        this.disposalMethod = rhs.disposalMethod;

        this.backgroundColorFill.setFrom(rhs.backgroundColorFill);
    }

    /**
     * Compares by identity with the renderPrevious constant, so any other disposal value, or null,
     * gives false.
     */
    public final boolean needRestoreToPrevious() {
        return disposalMethod == DisposalMethod.renderPrevious;
    }

    /**
     * Field keys return current values; method-name keys return a BoundMethod that invokeMethod
     * later resolves by the same name.
     */
    @Override
    public Object getProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "width":
                    return width;
                case "height":
                    return height;
                case "x":
                    return x;
                case "y":
                    return y;
                case "backgroundColorFill":
                    return backgroundColorFill;
                case "disposalMethod":
                    return disposalMethod;
                case "getWidth":
                    return new BoundMethod(this, "getWidth");
                case "getHeight":
                    return new BoundMethod(this, "getHeight");
                case "getX":
                    return new BoundMethod(this, "getX");
                case "getY":
                    return new BoundMethod(this, "getY");
                case "getBackgroundColorFill":
                    return new BoundMethod(this, "getBackgroundColorFill");
                case "getDisposalMethod":
                    return new BoundMethod(this, "getDisposalMethod");
                case "setEOF":
                    return new BoundMethod(this, "setEOF");
                case "isEOF":
                    return new BoundMethod(this, "isEOF");
                case "needRestoreToPrevious":
                    return new BoundMethod(this, "needRestoreToPrevious");
                case "free":
                    return new BoundMethod(this, "free");
                case "reset":
                    return new BoundMethod(this, "reset");
                case "copyFrameInformationFrom":
                    return new BoundMethod(this, "copyFrameInformationFrom");
                // The flag is exposed under _isEOF, while isEOF is the call key for the same
                // value.
                case "_isEOF":
                    return eof;
                default:
                    break;
            }
        }
        return super.getProperty(key, includePublicFields, includePrivateFields, allowReflection);
    }

    /**
     * Runs the named operation. setEOF can only raise the flag, and only reset lowers it again.
     */
    @Override
    public Object invokeMethod(String key, Object[] args) {
        if (key != null) {
            switch (key) {
                case "getWidth":
                    return this.width;
                case "getHeight":
                    return this.height;
                case "getX":
                    return this.x;
                case "getY":
                    return this.y;
                case "getBackgroundColorFill":
                    return this.backgroundColorFill;
                case "getDisposalMethod":
                    return this.disposalMethod;
                case "setEOF":
                    this.eof = true;
                    return null;
                case "isEOF":
                    return this.eof;
                case "needRestoreToPrevious":
                    return this.needRestoreToPrevious();
                case "free":
                    this.free();
                    return null;
                case "reset":
                    this.reset();
                    return null;
                case "copyFrameInformationFrom":
                    // args[0] must be a GifFrame2; any other type throws ClassCastException.
                    this.copyFrameInformationFrom((GifFrame2) args[0]);
                    return null;
                default:
                    break;
            }
        }
        return super.invokeMethod(key, args);
    }

    /**
     * Lists every stored field key, including _isEOF, before the superclass adds its own keys.
     */
    @Override
    public void writeState(PropertyWriter r) {
        r.addKey("_isEOF");
        r.addKey("backgroundColorFill");
        r.addKey("disposalMethod");
        r.addKey("height");
        r.addKey("width");
        r.addKey("y");
        r.addKey("x");
        super.writeState(r);
    }

    /**
     * Only the four int fields have numeric values; the color, disposal and flag keys go to the
     * superclass.
     */
    @Override
    public double getNumberProperty(String key, boolean includePublicFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "width":
                    return width;
                case "height":
                    return height;
                case "x":
                    return x;
                case "y":
                    return y;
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
                    // The cast truncates toward zero, so 12.7 becomes width 12.
                    width = (int) val;
                    return val;
                case "height":
                    height = (int) val;
                    return val;
                case "x":
                    x = (int) val;
                    return val;
                case "y":
                    y = (int) val;
                    return val;
                default:
                    break;
            }
        }
        return super.setNumberProperty(key, val, normalize);
    }

    @Override
    public Object setProperty(String key, Object val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "width":
                    width = ValueConverter.toInt(val);
                    return val;
                case "height":
                    height = ValueConverter.toInt(val);
                    return val;
                case "x":
                    x = ValueConverter.toInt(val);
                    return val;
                case "y":
                    y = ValueConverter.toInt(val);
                    return val;
                case "backgroundColorFill":
                    backgroundColorFill = (Color) val;
                    return val;
                case "disposalMethod":
                    disposalMethod = (DisposalMethod) val;
                    return val;
                case "_isEOF":
                    // val must be a Boolean or null; any other type fails the cast.
                    eof = ValueConverter.toBoolean((Boolean) val);
                    return val;
                default:
                    break;
            }
        }
        return super.setProperty(key, val, normalize);
    }


}
