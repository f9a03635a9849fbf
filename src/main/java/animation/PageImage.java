/*
 * Models one page image as a scriptable object whose fields and operations are reached by string
 * name. getProperty hands back either a field value or a BoundMethod, and invokeMethod runs the
 * named operation with positional arguments taken from an Object array. The set and get property
 * methods map underscore- and m_-prefixed names onto the fields, and writeState lists the same
 * names for the state writer. At this level the image draws nothing and reports itself loaded
 * without error. Its live behaviour is carrying an optional overlay image, which renderOverlay
 * draws scaled to this image's size and which release drops. Unknown names fall through to
 * BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public class PageImage
extends BaseModel
implements CachedResource {
    private String name;
    /**
     * Numeric kind, set only through the _type property; sameAs compares it, and initialize never
     * touches it.
     */
    private int type;
    /**
     * Also serves as the level of detail from getLodLevel and as the value returned by the getId
     * operation.
     */
    private int pageId;
    private int sizeX;
    private int sizeY;

    /**
     * Cleared by hide, which is also reached through goesInvisible, and by initialize; set to true
     * only through the m_visible property.
     */
    public boolean visible;
    /**
     * Optional second image drawn on top by renderOverlay; set through setOverlay or m_overlay and
     * dropped in isReleasable.
     */
    public PageImage overlay;

    /**
     * Set true by setTemporaryLoadError; only initialize or the _is_error_worth_retry property set
     * it back.
     */
    private boolean isErrorWorthRetry;


    /**
     * Puts an instance into its starting state: it stores name, page id and size, hides the image,
     * detaches any overlay and clears the retry flag. type is not assigned here, so it keeps its
     * current value, which is 0 on a new object.
     */
    protected static void initialize(final PageImage pi, final String name, final int pageId,
            final int sizeX, final int sizeY)
    {
        pi.name = name;
        pi.pageId = pageId;
        pi.sizeX = sizeX;
        pi.sizeY = sizeY;

        pi.visible = false;
        pi.overlay = null;

        pi.isErrorWorthRetry = false;
    }


    // MARK: Public functions
    public void hide() {
        this.visible = false;
    }

    @Override
    public final int getLodLevel() {
        // The page id is reported as the level of detail, so images of the same page report the
        // same level.
        return this.pageId;
    }


    public int getSizeX() {
        return this.sizeX;
    }

    public int getSizeY() {
        return this.sizeY;
    }


    @Override
    public boolean isReleasable(final GL gl) {
        // Release cascades to the overlay first and then forgets it. The overlay's own result is
        // ignored, and this image always reports itself releasable.
        if (this.overlay != null) {
            this.overlay.isReleasable(gl);
            this.overlay = null;
        }
        return true;
    }

    public void onTap() {
        if (this.overlay == null) {

        }
    }

    // Identification

    @Override
    public String toString() {
        return "PageImage with name:"+this.name+" and pageId:"+this.pageId+
                "  of size: "+this.sizeX+" x "+this.sizeY;
    }

    /**
     * Identity is page id, type and name only. Size, visibility and overlay are not compared, so
     * two images of the same page and name but different sizes count as the same.
     */
    public final boolean sameAs(final PageImage other) {
        if (other == null) {
            return false;
        }

        if (this.pageId != other.pageId) {
            return false;
        }

        if (this.type != other.type) {
            return false;
        }

        if (!ValueConverter.areEqual(this.name, other.name)) {
            return false;
        }
        return true;
    }


    public boolean wouldRender(final Rect2 rect)
    {
        Log.implement("PageImage", "wouldRender");
        return false;
    }


    // MARK: Functions of BaseModel

    @Override
    public double setNumberProperty(final String name, final double v, final boolean newProperty)
    {
        // A null name skips the local names and goes straight to BaseModel.
        if (name != null) {
            switch (name)
            {
            case "_sizeX":
                // The cast truncates toward zero, so 512.9 stores 512, yet the untruncated v is
                // returned to the caller.
                sizeX = (int) v;
                return v;
            case "_sizeY":
                sizeY = (int) v;
                return v;
            case "_type":
                type = (int) v;
                return v;
            case "_pageId":
                pageId = (int) v;
                return v;
            }
        }

        return super.setNumberProperty(name, v, newProperty);
    }

    @Override
    public Object setProperty(final String name, final Object v, final boolean newProperty)
    {
        if (name != null) {
            switch (name)
            {
            case "_sizeX":
                sizeX = ValueConverter.asInt(v);
                return v;
            case "_sizeY":
                sizeY = ValueConverter.asInt(v);
                return v;
            case "_is_error_worth_retry":
                // v is cast to Boolean before conversion, so a value of any other type throws
                // ClassCastException here.
                isErrorWorthRetry = ValueConverter.asBool((Boolean) (v));
                return v;
            case "m_visible":
                visible = ValueConverter.asBool((Boolean) (v));
                return v;
            case "_name":
                this.name = ValueConverter.asString(v);
                return v;
            case "_type":
                type = ValueConverter.asInt(v);
                return v;
            case "_pageId":
                pageId = ValueConverter.asInt(v);
                return v;
            case "m_overlay":
                // The cast requires a PageImage; any other object type throws ClassCastException.
                overlay = (PageImage) v;
                return v;
            }
        }

        return super.setProperty(name, v, newProperty);
    }

    @Override
    public Object getProperty(final String name, final boolean lookInside,
            final boolean asThis, final boolean passthrough)
    {
        // Each name returned below as a BoundMethod has a matching case in invokeMethod. The
        // remaining names return the current field value, boxed.
        if (name != null) {
            switch (name)
            {
            case "setTemporaryLoadError":
                return new BoundMethod(this, "setTemporaryLoadError");
            case "renderOverlay":
                return new BoundMethod(this, "renderOverlay");
            case "toString":
                return new BoundMethod(this, "toString");
            case "_sizeX":
                return sizeX;
            case "_sizeY":
                return sizeY;
            case "active":
                return new BoundMethod(this, "active");
            case "_is_error_worth_retry":
                return isErrorWorthRetry;
            case "equals":
                return new BoundMethod(this, "equals");
            case "prefetch":
                return new BoundMethod(this, "prefetch");
            case "render":
                return new BoundMethod(this, "render");
            case "m_visible":
                return visible;
            case "unload":
                return new BoundMethod(this, "unload");
            case "goesInvisible":
                return new BoundMethod(this, "goesInvisible");
            case "isLoaded":
                return new BoundMethod(this, "isLoaded");
            case "isLoading":
                return new BoundMethod(this, "isLoading");
            case "wouldRender":
                return new BoundMethod(this, "wouldRender");
            case "getName":
                return new BoundMethod(this, "getName");
            case "getType":
                return new BoundMethod(this, "getType");
            case "_name":
                return this.name;
            case "_type":
                return type;
            case "getId":
                return new BoundMethod(this, "getId");
            case "onTap":
                return new BoundMethod(this, "onTap");
            // Plain sizeX and sizeY are the getter operations, while _sizeX and _sizeY are the raw
            // fields.
            case "sizeX":
                return new BoundMethod(this, "sizeX");
            case "sizeY":
                return new BoundMethod(this, "sizeY");
            case "hasError":
                return new BoundMethod(this, "hasError");
            case "maskArea":
                return new BoundMethod(this, "maskArea");
            case "getErrorCode":
                return new BoundMethod(this, "getErrorCode");
            case "visible":
                return new BoundMethod(this, "visible");
            case "singleTexture":
                return new BoundMethod(this, "singleTexture");
            case "isErrorWorthRetry":
                return new BoundMethod(this, "isErrorWorthRetry");
            case "abortLoading":
                return new BoundMethod(this, "abortLoading");
            case "_pageId":
                return pageId;
            case "m_overlay":
                return overlay;
            case "setOverlay":
                return new BoundMethod(this, "setOverlay");
            }
        }

        return super.getProperty(name, lookInside, asThis, passthrough);
    }

    @Override
    public double getNumberProperty(final String name, final boolean lookInside, final boolean asThis)
    {
        if (name != null) {
            switch (name)
            {
            case "_sizeX":
                return sizeX;
            case "_sizeY":
                return sizeY;
            case "_type":
                return type;
            case "_pageId":
                return pageId;
            }
        }

        return super.getNumberProperty(name, lookInside, asThis);
    }

    @Override
    public Object invokeMethod(final String name, final Object[] pp)
    {
        // Arguments arrive positionally in pp and are cast to the expected types. A short array
        // throws ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
        if (name != null) {
            switch (name)
            {
            // Marks the current load error as worth retrying; the flag is read back through
            // isErrorWorthRetry.
            case "setTemporaryLoadError":
                isErrorWorthRetry = true;
                return null;
            case "renderOverlay":
                GL gl = (GL) pp[0];
                ShaderPipeline sp = (ShaderPipeline) pp[1];
                Rect2 viewport = (Rect2) pp[2];
                double dimX = ValueConverter.asDouble(pp[3]);
                double dimY = ValueConverter.asDouble(pp[4]);
                boolean mode = ValueConverter.asBool((Boolean) pp[5]);
                ValueConverter.asDouble(pp[6]);

                if (this.overlay != null) {
                    // scale the overlay to the size of this page image
                    int overlaySizeX = this.overlay.getSizeX();
                    int overlaySizeY = this.overlay.getSizeY();
                    // The double cast keeps the division from truncating. For example, this image
                    // at 2048 x 1536 with a 1024 x 768 overlay gives scaleX = scaleY = 2.0, so the
                    // overlay's dimX and dimY are doubled as well.
                    double scaleX = this.sizeX / (double) overlaySizeX;
                    double scaleY = this.sizeY / (double) overlaySizeY;
                    // Push and pop bracket the scale so it does not carry over into whatever the
                    // caller draws next.
                    gl.glPushMatrix();
                    gl.glScalef(scaleX, scaleY);
                    // The overlay is drawn with a fixed zLayer of 1.0, whatever value the caller
                    // passed.
                    this.overlay.render(gl, sp, viewport, dimX*scaleX, dimY*scaleY, mode, 1.0);
                    gl.glPopMatrix();
                }
                return null;
            case "toString":
                return this.toString();
            case "active":
                // This image always reports itself active.
                return true;
            case "equals":
                return sameAs((PageImage) pp[0]);
            case "prefetch":
                // prefetch maps onto update, which does nothing in this class.
                update((GL) pp[0], (ShaderPipeline) pp[1]);
                return null;
            case "render":
                return render((GL) pp[0], (ShaderPipeline) pp[1], (Rect2) pp[2], ValueConverter.asDouble(pp[3]), ValueConverter.asDouble(pp[4]),
                        ValueConverter.asBool((Boolean) pp[5]), ValueConverter.asDouble(pp[6]));
            case "unload":
                // unload maps onto isReleasable, so it also releases the overlay and returns true
                // here.
                return isReleasable((GL) pp[0]);
            case "goesInvisible":
                this.hide();
                return null;
            case "isLoaded":
                return isLoaded();
            case "isLoading":
                return isLoading();
            case "wouldRender":
                return wouldRender((Rect2) pp[0]);
            case "getName":
                return this.name;
            case "getType":
                return this.type;
            case "getId":
                return this.pageId;
            case "onTap":
                // The two tap coordinates are converted, but onTap is called without them.
                ValueConverter.asDouble(pp[0]);
                ValueConverter.asDouble(pp[1]);
                this.onTap();
                return null;
            case "sizeX":
                return this.getSizeX();
            case "sizeY":
                return this.getSizeY();
            case "hasError":
                return hasError();
            case "maskArea":
                // maskArea converts its four numbers and returns null without changing any state.
                ValueConverter.asDouble(pp[0]);
                ValueConverter.asDouble(pp[1]);
                ValueConverter.asDouble(pp[2]);
                ValueConverter.asDouble(pp[3]);
                return null;
            case "getErrorCode":
                return getErrorCode();
            case "visible":
                return this.visible;
            case "singleTexture":
                return this.getSingleTexture((GL) pp[0], (ShaderPipeline) pp[1]);
            case "isErrorWorthRetry":
                return this.isErrorWorthRetry;
            case "abortLoading":
                // abortLoading is routed through isDirty, which only returns true here, so an
                // override of isDirty decides what aborting does.
                return this.isDirty();
            case "setOverlay":
                this.overlay = (PageImage) pp[0];
                return null;
            }
        }

        return super.invokeMethod(name, pp);
    }

    @Override
    public void writeState(final PropertyWriter p)
    {
        // Names every property this class adds so the writer records them, then lets BaseModel add
        // its own. Keep this list in step with the names in the property switches above.
        p.add("_is_error_worth_retry");
        p.add("m_overlay");
        p.add("m_visible");
        p.add("_sizeY");
        p.add("_sizeX");
        p.add("_pageId");
        p.add("_type");
        p.add("_name");
        super.writeState(p);
    }

    /**
     * Defaults for an image with nothing to load: error code 0, loaded, not loading and no error.
     */
    public int getErrorCode() {
        return 0;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * Draws nothing and returns false; renderOverlay calls this on the overlay image.
     */
    public boolean render(final GL gl, final ShaderPipeline sp, final Rect2 rect, final double dimX,
            final double dimY, final boolean blend, final double zLayer) {
        return false;
    }

    @Override
    public void update(final GL gl, final ShaderPipeline sp) {
        // nothing to update
    }

    /**
     * Always true; invokeMethod also returns this as the result of abortLoading.
     */
    @Override
    public boolean isDirty() {
        return true;
    }

    /**
     * No single texture exists at this level, so the singleTexture operation yields null.
     */
    public TextureImage2 getSingleTexture(final GL g, final ShaderPipeline s) {
        return null;
    }

    public boolean hasError() {
        return false;
    }
}
