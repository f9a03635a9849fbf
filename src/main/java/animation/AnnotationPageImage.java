/*
 * Draws a page's note-annotation symbols as an overlay. Each render first syncs a map of symbol
 * areas, keyed by annotation id, with the page's annotation model. It then resolves each area's
 * image through the overlay cache and blends its texture at the annotation position, scaled by
 * zoom and screen density. A sync runs only when the model reports a change since the stored
 * GL.getTime stamp. The remaining methods expose fields and methods to a string-keyed property and
 * method dispatch, where "checkGenerateData" runs the sync without drawing.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.model.Annotation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

// AnnotationPageImage = Seite-Bild auf Annotations-Modus !
public final class AnnotationPageImage extends PageImage {
    /**
     * Source of the annotation model; if it is null or has no note annotations, the next sync
     * drops all symbols.
     */
    private PageModel pageModel;
    /**
     * Copied from pageModel on each sync that finds note annotations and read only during that
     * sync.
     */
    private AnnotationModel annotationModel;
    /**
     * Resolves each symbol area's resourceKey to a drawable image during render.
     */
    private OverlayImageResourceCache imageCache;
    /**
     * Screen density read once from the config; it multiplies both render coordinates.
     */
    private double density;
    /**
     * GL.getTime value of the last real sync, 0 until then, so the first check passes 0 to
     * wasUpdatedSince.
     */
    private int lastUpdate;//Zeit
    /**
     * Symbol areas keyed by annotation id; null while the page has no note annotations, which
     * makes render return early.
     */
    private AdditionalData annotationSymbols;

    public AnnotationPageImage(final String description, final PageModel pageModel, final OverlayImageResourceCache imageCache, final int width, final int height)
    {
        super();
        // pageIndex is read here, so pageModel must be non-null at construction even though the
        // sync later tests it for null.
        PageImage.initialize(this, description, pageModel.pageIndex, width, height);

        this.pageModel = pageModel;
        this.imageCache = imageCache;
        this.density = Application.getConfig().getDensity();
        lastUpdate = 0;
        this.annotationSymbols = null;
    }


    
    // ===========================================================
    // ValueConverter
    // ===========================================================
    private void updateAnnotationSymbols()
    {
        // There are three outcomes: with no note annotations an existing map is dropped, an
        // unchanged model leaves the map as is, and a changed model reconciles the map with
        // noteAnnotations.
        if (this.pageModel != null && (this.pageModel).hasNoteAnnotations())
        {
            this.annotationModel = (this.pageModel).annotationModel;
            if (this.annotationModel.wasUpdatedSince(this.lastUpdate))
            {
                // Update noteSymbolResourcUrls in case annotations changed :
                final AdditionalData noteAnns = (this.annotationModel).noteAnnotations;
                
                // Dismiss all symbol information if there are no annotations, otherwise
                // check if we need an update :
                if (noteAnns == null) {
                    // A changed model with no note map clears all symbols, but lastUpdate is still
                    // stamped below.
                    this.annotationSymbols = null;
                }
                else
                {
                    if (this.annotationSymbols == null) {
                        // Created lazily on the first sync that finds a note map.
                        this.annotationSymbols = new AdditionalData();                    }
                    
                    // remove deleted annotations
                    {
                        // Ids are collected first and removed in a second loop, so the map is not
                        // changed while its key iterator walks it.
                        final PropertyWriter removeReferences = new PropertyWriter();
                        for (final Object key = new MapKeyIterator(this.annotationSymbols); ValueConverter.asBoolean((Boolean) ValueConverter.callMethod(key, "hasNext", null));) {
                            final String annId = ValueConverter.asString(ValueConverter.callMethod(key, "next", null));
                            // Example: with symbols {a, b} and notes {b, c}, a is removed here, c
                            // is added below, and b keeps its existing area and loaded image.
                            if (!(noteAnns.containsKey(annId))) {
                                //annotation was deleted !
                                removeReferences.add(annId);
                            }
                        }for (int c = 0, n = (removeReferences).count; c < n; c++) {
                            final String annId = (String) (removeReferences).get(c);
                            Log.debug("AnnotationPageImage", "annotation " + annId + " was deleted !");
                            this.annotationSymbols.remove(annId);
                        }
                    }

                    // add new annotation symbols to render
                    for (final Object map = new MapKeyIterator(noteAnns); ValueConverter.asBoolean((Boolean) ValueConverter.callMethod(map, "hasNext", null));) {
                        final String annId = ValueConverter.asString((ValueConverter.callMethod(map, "next", null)));
                        // Existing areas are kept, so an annotation that changed under the same id
                        // keeps its old area.
                        if (!(this.annotationSymbols.containsKey(annId))) {
                            final AnnotationImageArea startFile = new AnnotationImageArea((Annotation) (noteAnns.get(annId)));
                            this.annotationSymbols.put(annId, startFile);
                        }
                    }
                }
                
                // Stamped only after a real sync, so later calls skip the work until the model
                // changes again.
                this.lastUpdate = GL.getTime();
            }
        }
        else if (this.annotationSymbols != null)
        {
            // Runs only on the first call after the notes vanish; later calls see null and do
            // nothing.
            this.annotationSymbols = null;
            this.lastUpdate = GL.getTime();
        }
    }
    
    // ===========================================================
    // PageImage : virtual methods
    // ===========================================================
    @Override
    public final void update(final GL gl, final ShaderPipeline pipeline)
    {
        // nothing to do .. overlay !
    }

    /**
     * Always reports true, so callers cannot cull this overlay by screen rectangle.
     */
    @Override
    public final boolean wouldRender(final Rect2 screenRect)
    {
        // TODO calculcate ??
        return true;
    }
    
    /**
     * Always false, so nothing here asks for a redraw.
     */
    @Override
    public final boolean isDirty()
    {
        return false;
    }

    
    // ===========================================================
    // Overrides
    // ===========================================================
    @Override
    public final boolean isReleasable(final GL gl)
    {
        // The base call runs for its side effects only; its result is ignored and the overlay is
        // never reported as releasable.
        super.isReleasable(gl);
        
        // eigentlich kein unload erlaubt :
        
        return (false);
    }
    
    /**
     * Always returns false, whether or not any symbol was drawn.
     */
    @Override
    public final boolean render(final GL gl, final ShaderPipeline shaderPipeline, final Rect2 pageRect, final double zoomScale, final double intermediate, final boolean bSkipNonGif, final double alpha)
    {
        // Set before the early return, so the page counts as visible even when it has no symbols.
        this.visible = true;
        
        // Syncs every frame, so deleted annotations stop drawing on the next render.
        this.updateAnnotationSymbols();
        if (this.annotationSymbols == null) {
            return false;
        }
        
        // For each symbol: resolve the image, fetch its texture, set the blend state and shader
        // uniforms, draw, then turn blending off.
        for (final Object asIt = new AnnotationIterator(this.annotationSymbols); ValueConverter.asBoolean((Boolean) ValueConverter.callMethod(asIt, "hasNext", null));) {
            final AnnotationImageArea asym = (AnnotationImageArea) (ValueConverter.callMethod(asIt, "next", null));

            // 1) store resource
            if (asym.image == null)
            {
                // Areas without a resourceKey are skipped silently, unlike failed lookups, which
                // are logged below.
                if (asym.resourceKey == null){
                    continue;
                }
                    // A found image is stored on the area, so the lookup happens only until it
                    // succeeds; a null result is retried next frame.
                    final CachedResource res = this.imageCache.lookup(gl, asym.resourceKey, 0);
                    if (res != null) {
                        asym.image = (PageImage)res;
                    }

            }
            if (asym.image == null) {
                Log.error("AnnotationPageImage", "error - still no image resource ");
                continue;
            }
            
            // 2) retrieve texture image
            final TextureImage2 img = asym.image.getSingleTexture(gl, shaderPipeline);
            // A missing or empty texture skips the symbol without logging; the area takes its
            // image size from the first non-empty texture.
            if (img != null && !img.isEmpty())
            {
                if (!asym.hasImageSize()){
                    asym.setImageSize(img.imageSizeX, img.imageSizeY);
                }
                
                //--------------------------------------------------------------
                // BASIC BLEND SETUP
                //--------------------------------------------------------------
                gl.glEnable(3042);/*GL_BLEND=3042*/
                // Depth testing is off so the symbols draw over the page regardless of depth.
                gl.glDisable(2929);/*GL_DEPTH_TEST=2929*/
                
                double fade = asym.getAlpha();
                // GL_ONE is the source factor only for premultiplied textures at full alpha and
                // full fade; otherwise the source alpha weights the colour, with white scaled by
                // alpha.
                if (alpha == 1.0 && fade == 1.0 && gl.isTexturePremultipliedAlpha()) {
                    gl.glColor4f(alpha, alpha, alpha, alpha);
                    gl.glBlendFunc(1, 771);/*GL_ONE=1,GL_ONE_MINUS_SRC_ALPHA=771*/
                }
                else {
                    gl.glColor4f(1.0, 1.0, 1.0, alpha);
                    gl.glBlendFunc(770, 771);/*GL_SRC_ALPHA=770*/
                }
                
                // start shader
                shaderPipeline.textureShader.setActive(gl);
                {
                    final AbstractShader ts = shaderPipeline.textureShader;
                    // update view-port-translation+scale
                    {
                        // The current view translation and scale go to the texture shader so the
                        // quad follows the page view.
                        final OpenGLUniformLocation handleTranslation = ts.shaderTranslationHandle;
                        final OpenGLUniformLocation handleScale = ts.shaderScaleHandle;
                        final double tx = gl.getCurrentTranslationX();
                        final double ty = gl.getCurrentTranslationY();
                        final double sx = gl.getCurrentScaleX();
                        final double sy = gl.getCurrentScaleY();
                        gl.glUniform2f(handleTranslation, tx, ty);
                        gl.glUniform2f(handleScale, sx, sy);
                    }
                    
                    {
                        final OpenGLUniformLocation handleAlpha = shaderPipeline.textureShader.shaderAlphaHandle;
                        // Example: alpha 0.8 and fade 0.5 send 0.4 to the shader; a fade of 1.0 or
                        // more leaves alpha unchanged.
                        double alphaValue = alpha;
                        if(fade < 1.0)
                        {
                            // scale alpha with fade intensity
                            alphaValue *= fade;
                        }

                        gl.glUniform1f(handleAlpha, alphaValue);
                    }
                    gl.checkGLErrorDebugOnly("AnnotationPageImage.render.blend");
                }
                {

                    final Vector2D renderPosition = asym.getPosition();
                    // Centers the image on the annotation position: position (100, 50) with a
                    // 32x32 image gives (84, 34) before scaling.
                    double rx = renderPosition.x - ((img.imageSizeX) / 2.0);
                    double ry = renderPosition.y - ((img.imageSizeY) / 2.0);

                    // x scales by zoomScale and y by intermediate, each times density; density 2
                    // with both scales at 1.5 turns (84, 34) into (252, 102).
                    rx = rx * zoomScale * (this.density);
                    ry = ry * intermediate * (this.density);
                    img.renderAtPosition(gl, shaderPipeline, rx, ry);
                    
                }

                // Blending is switched off after each symbol and switched on again at the start of
                // the next.
                gl.glDisable(3042);/*GL_BLEND=3042*/

                gl.checkGLErrorDebugOnly("AnnotationPageImage.render.end");
            }
        }
        
        return false;
    }
    
    // ===========================================================
    // Callbacks for Tap event ========================
    // ===========================================================    
    @Override
    public final void onTap()
    {
        // Only logs the tap; no hit test against the symbols is done.
        Log.info("AnnotationPageImage", "onTap ........................");
    }
    

@Override
public final void writeState(final PropertyWriter propertyWriter) {
    // Lists this class's property names, then the base names.
    propertyWriter.add("_lastUpdate");
    propertyWriter.add("m_annotation_symbols");
    propertyWriter.add("m_density");
    propertyWriter.add("m_image_cache");
    propertyWriter.add("m_annotation_model");
    propertyWriter.add("m_page_model");
    super.writeState(propertyWriter);
}
@Override
public final double setNumberProperty(final String aProperty, final double newValue_value, final boolean setForAll) {
    // "_lastUpdate" is truncated toward zero, but the passed value is returned: 12.7 stores 12 and
    // returns 12.7. Other names go to the base.
    if (aProperty != null) {
        switch(aProperty) {
            case "_lastUpdate":
                this.lastUpdate = ((int) (newValue_value));
                return newValue_value;
            case "m_density":
                return this.density = ((double)(newValue_value));
        }
    }
    return super.setNumberProperty(aProperty, newValue_value, setForAll);
}
@Override
public final Object setProperty(final String aProperty, final Object newValue_value, final boolean setForAll) {
    // Values are cast without checks, so a wrong type throws ClassCastException; replacing
    // m_page_model or m_annotation_symbols changes what the next sync reads.
    if (aProperty != null) {
        switch(aProperty) {
            case "_lastUpdate":
                this.lastUpdate = (ValueConverter.asInt(newValue_value));
                return newValue_value;
            case "m_page_model":
                return this.pageModel = (PageModel) newValue_value;
            case "m_image_cache":
                return this.imageCache = (OverlayImageResourceCache) newValue_value;
            case "m_annotation_model":
                return this.annotationModel = (AnnotationModel) newValue_value;
            case "m_annotation_symbols":
                return this.annotationSymbols = (AdditionalData) newValue_value;
            case "m_density":
                this.density = (ValueConverter.asDouble(newValue_value));
                return newValue_value;
        }
    }
    return super.setProperty(aProperty, newValue_value, setForAll);
}
@Override
public final Object getProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic, final boolean lastChance) {
    // Method names yield a BoundMethod on this; field names yield the current value, with numbers
    // boxed.
    if (aProperty != null) {
        switch(aProperty) {
            case "toString":
                return new BoundMethod(this, "toString");
            case "prefetch":
                return new BoundMethod(this, "prefetch");
            case "_lastUpdate":
                return this.lastUpdate;
            case "checkGenerateData":
                return new BoundMethod(this, "checkGenerateData");
            case "render":
                return new BoundMethod(this, "render");
            case "unload":
                return new BoundMethod(this, "unload");
            case "m_page_model":
                return this.pageModel;
            case "wouldRender":
                return new BoundMethod(this, "wouldRender");
            case "m_image_cache":
                return this.imageCache;
            case "m_annotation_model":
                return this.annotationModel;
            case "m_annotation_symbols":
                return this.annotationSymbols;
            case "onTap":
                return new BoundMethod(this, "onTap");
            case "m_density":
                return this.density;
            case "abortLoading":
                return new BoundMethod(this, "abortLoading");
        }
    }
    return super.getProperty(aProperty, isStatic, forceDynamic, lastChance);
}
@Override
public final double getNumberProperty(final String aProperty, final boolean isStatic, final boolean forceDynamic) {
    // Only lastUpdate and density are served as numbers here; any other name goes to the base.
    if (aProperty != null) {
        switch(aProperty) {
            case "_lastUpdate":
                return this.lastUpdate;
            case "m_density":
                return this.density;
        }
    }
    return super.getNumberProperty(aProperty, isStatic, forceDynamic);
}
@Override
public final Object invokeMethod(final String aMethod, final Object[] args) {
    boolean doSuperCall = true;
    Object result = null;
    // Each listed name except "checkGenerateData" is forwarded reflectively; that one runs the
    // sync and returns null, and unknown names reach the base.
    switch(aMethod) {
        case "onTap":
            return ValueConverter.callMethodReflectively(this, "onTap", args);
        case "checkGenerateData":
            this.updateAnnotationSymbols();
            doSuperCall = false;
            break;
        case "render":
            return ValueConverter.callMethodReflectively(this, "render", args);
        case "wouldRender":
            return ValueConverter.callMethodReflectively(this, "wouldRender", args);
        case "unload":
            return ValueConverter.callMethodReflectively(this, "unload", args);
        case "prefetch":
            return ValueConverter.callMethodReflectively(this, "prefetch", args);
        case "abortLoading":
            return ValueConverter.callMethodReflectively(this, "abortLoading", args);
        case "toString":
            return ValueConverter.callMethodReflectively(this, "toString", args);
    }
    if (doSuperCall) {
        return super.invokeMethod(aMethod, args);
    }
    else {
        return result;
    }
}

@Override
public final String toString() {
    // Constant text with no page index or description.
    return "AnnotationPageImage: ";
}
}
