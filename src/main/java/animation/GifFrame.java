/*
 * Holds one animation frame: an index-colour buffer sized width * height, a palette buffer of 256
 * * 4 entries, and its timing and transparency settings. updateDescription loads a frame's
 * placement, palette and control settings, reset restores defaults, and free drops both buffers.
 * The string-keyed get, set and invoke methods expose the same fields and operations by name. Each
 * of them passes keys it does not handle on to the superclass. writeState lists this class's keys
 * before the parent's.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class GifFrame extends GifFrame2 {

    /**
     * Buffers are sized once here: a 100 x 50 frame gets 5000 index entries. reset runs last so
     * delay and transparency start from their defaults rather than Java zeros.
     */
    public GifFrame(int width, int height) {
        super((byte) 0);
        GifFrame2.initDefaults(this);
        this.indexColorImage = PixelBuffer.allocate(width * height);
        this.colorPalette = PixelBuffer.allocate(256 * 4);
        this.backgroundColorFill = new Color(0.0,0.0,0.0,0.0);
        reset();
    }
    public PixelBuffer indexColorImage;
	public PixelBuffer colorPalette;
	public int delay;
	/**
	 * Set from the control block or by property, and readable by property, but not otherwise used
	 * here.
	 */
	private boolean userInput;

	/**
	 * -1 means no transparent palette index; reset and the no-control-block path both restore it.
	 */
	private int transparentIndex;
	private boolean transparentColor;

	private boolean error;

    /**
     * These two values are only cleared by reset and read or written through the "_copyLastY" and
     * "_lastI" properties.
     */
    private int copyLastY;
    private int lastI;

    /**
     * Swaps in a new index buffer and hands back the previous one, so a caller can exchange
     * buffers instead of copying pixels.
     */
    public final PixelBuffer switchData(PixelBuffer newColorData) {
        PixelBuffer oldColorData = this.indexColorImage;
        this.indexColorImage = newColorData;
        return oldColorData;
    }
    
    @Override
    public final void reset() {
        super.reset();
        this.copyLastY = 0;
        this.lastI = 0;

        this.delay = 0;
        this.transparentIndex = -1;
        this.transparentColor = false;
        this.error = false;
    }

    @Override
    public final void free() {
        super.free();
        if (this.indexColorImage != null) {
            this.indexColorImage=null;
        }
        if (this.colorPalette != null) {
            this.colorPalette=null;
        }
    }

    /**
     * Copies placement from the descriptor and the full colour table into this frame's own palette
     * buffer; graphicControl may be null, in which case fixed defaults apply.
     */
    public final void updateDescription(PixelBuffer colorTable,
                                         ImageDescriptor idescriptor,
                                         GraphicControlBlock graphicControl,
                                         Color backgroundColorTransparent) {

        this.x = idescriptor.frameX;
        this.y = idescriptor.frameY;
        this.width = idescriptor.frameWidth;  
        this.height = idescriptor.frameHeight;

        this.colorPalette.copyFrom(0, colorTable, 0, colorTable.length);
        this.backgroundColorFill.setFrom(backgroundColorTransparent);

        if (graphicControl != null) {
            // The raw delay is scaled by ten, and anything at or below 10 becomes 100. For
            // example, 5 gives 50, while 1 gives 10 and 0 gives 0, and both of those are replaced
            // by 100.
            this.delay = graphicControl.delay * 10;
            if (this.delay <= 10) {
                this.delay = 100;
            }
            this.userInput = graphicControl.userInput;
            this.disposalMethod = graphicControl.disposalMethod;
            this.transparentIndex = graphicControl.transparentIndex;
            this.transparentColor = graphicControl.transparentColor;
        } else {
            this.transparentIndex = -1;
            this.delay = 100;
            this.userInput = false;
            this.disposalMethod = DisposalMethod.unspecified;
            this.transparentColor = false;
        }
    }
    
    @Override
    public final double setNumberProperty(String key, double value, boolean flag) {
        if (key != null) {
            switch(key) {
                case "transparentIndex":
                    this.transparentIndex = (int)value;
                    return value;
                case "_lastI":
                    this.lastI = (int)value;
                    return value;
                case "_copyLastY":
                    this.copyLastY = (int)value;
                    return value;
                case "delay":
                    this.delay = (int)value;
                    return value;
            }
         }
        return super.setNumberProperty(key, value, flag);
    }

    @Override
    public final Object setProperty(String key, Object value, boolean flag) {
        if (key != null) {
            switch(key) {
                case "delay":
                    this.delay = ValueConverter.toInt(value);
                    return value;
                case "_colorPalette":
                    this.colorPalette=(PixelBuffer)value;
                    return value;
                case "_indexColorImage":
                    this.indexColorImage=(PixelBuffer)value;
                    return value;
                case "_lastI":
                    this.lastI=ValueConverter.toInt(value);
                    return value;
                case "transparentIndex":
                    this.transparentIndex=ValueConverter.toInt(value);
                    return value;
                case "transparentColor":
                    this.transparentColor=ValueConverter.toBoolean((Boolean)value);
                    return value;
                case "userInput":
                    this.userInput=ValueConverter.toBoolean((Boolean)value);
                    return value;
                case "_copyLastY":
                    this.copyLastY=ValueConverter.toInt(value);
                    return value;
                case "error":
                    this.error=ValueConverter.toBoolean((Boolean)value);
                    return value;
            }
        }
        return super.setProperty(key, value, flag);
    }

    @Override
    public final Object getProperty(String key, boolean flag, boolean flag2, boolean flag3) {
        if (key != null) {
            switch(key) {
                case "delay":
                    return this.delay;
                case "getDelay":
                    return new BoundMethod(this, "getDelay");
                case "_colorPalette":
                    return this.colorPalette;
                case "_indexColorImage":
                    return this.indexColorImage;
                case "userInput":
                    return this.userInput;
                case "reset":
                    return new BoundMethod(this, "reset");
                case "_copyLastY":
                    return this.copyLastY;
                case "getCurrentColorPalette":
                    return new BoundMethod(this, "getCurrentColorPalette");
                case "switchData":
                    return new BoundMethod(this, "switchData");
                case "_lastI":
                    return this.lastI;
                case "getCurrentIndexColorImage":
                    return new BoundMethod(this, "getCurrentIndexColorImage");
                case "transparentIndex":
                    return this.transparentIndex;
                case "updateDescription":
                    return new BoundMethod(this, "updateDescription");
                case "error":
                    return this.error;
                case "free":
                    return new BoundMethod(this, "free");
                case "transparentColor":
                    return this.transparentColor;
            }
        }
        return super.getProperty(key, flag, flag2, flag3);
    }

    @Override
    public final double getNumberProperty(String key, boolean flag, boolean flag2) {
        if (key != null) {
            switch(key) {
                case "delay":
                    return this.delay;
                case "transparentIndex":
                    return this.transparentIndex;
                case "_lastI":
                    return this.lastI;
                case "_copyLastY":
                    return this.copyLastY;
            }
        }
        return super.getNumberProperty(key, flag, flag2);
    }

    @Override
    public final Object invokeMethod(String key, Object[] args) {
        switch (key) {
            case "getDelay":
                return this.delay;
            case "reset":
                return ValueConverter.callMethod(this, "reset", args);
            case "getCurrentColorPalette":
                return this.colorPalette;
            case "free":
                return ValueConverter.callMethod(this, "free", args);
            case "updateDescription":
                updateDescription((PixelBuffer)args[0],
                        (ImageDescriptor)args[1],
                        (GraphicControlBlock)args[2],
                        (Color)args[3]);
                return null;
            case "getCurrentIndexColorImage":
                return this.indexColorImage;
            case "switchData":
                return switchData((PixelBuffer)args[0]);
            default:
                return super.invokeMethod(key, args);
        }
    }

    @Override
    public final void writeState(PropertyWriter writer) {
        writer.write("_lastI");
        writer.write("_copyLastY");
        writer.write("_indexColorImage");
        writer.write("_colorPalette");
        writer.write("error");
        writer.write("transparentColor");
        writer.write("transparentIndex");
        writer.write("userInput");
        writer.write("delay");
        super.writeState(writer);
    }
}
