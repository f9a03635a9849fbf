/*
 * Draws a page's overlay buttons. On each render, buildButtons turns the page model's map template
 * areas into a ButtonItem array. Each shown item then gets its image from the animation cache or
 * the image cache, and render draws it with blending, scaled to the item's destination size and
 * faded by its alpha. The array is rebuilt only when the page model's map object changes, and it
 * is released when the map is missing or has no areas, or when isReleasable is called. The
 * string-keyed property, number-property and invokeMethod overrides expose the fields and several
 * methods to callers that address members by name.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class ButtonsPageImage extends PageImage {
	/**
	 * Scale factors reused across render calls; each drawn button overwrites them, so after a
	 * frame they hold the last drawn button's values.
	 */
	private Vector2D s;
	private double dens;
	/**
	 * Destination size of the last drawn button, kept only for property access.
	 */
	private Vector2D dstSize;
	private ButtonItem[] buttons;
	/**
	 * The map the current buttons were built from; buildButtons compares it by identity to decide
	 * whether to rebuild.
	 */
	private MapModel mapModel;
	private PageModel pageModel;
	private OverlayImageResourceCache imageCache;
	private OverlayAnimationCache animationCache;

	public ButtonsPageImage(String resName, PageModel p,
			OverlayImageResourceCache imageCache, OverlayAnimationCache animationCache, int pageWidth, int pageHeight) {
		super();
		initialize(this, resName, p.pageIndex, pageWidth, pageHeight);
		
		Log.debug("ButtonsPageImage", "create ButtonsPageImage " + resName); //$NON-NLS-1$

		this.pageModel = p;
		this.imageCache = imageCache;
		this.animationCache = animationCache;
		
		// Density is read once here; render multiplies each template area's offset by it.
		this.dens = Application.getConfig().getDensity();
		buttons = null;
		s = new Vector2D(1.0,1.0);

	}
	@Override
	public final void hide() {
		super.hide();
	}
	@Override
	public final boolean render(GL gl,
			ShaderPipeline shaders, Rect2 viewRect, double ofsX, double ofsY,
			boolean x60, double zoom) {
		// Marked visible before any check, so it is set even when there are no buttons to draw.
		visible = true;
		// Runs every frame but returns early while the page model still holds the same map object.
		this.buildButtons(gl);
		if (buttons == null)
			return false;
		
		for (ButtonItem model:buttons)
		{
			if (model.isShown())
			{
				// The image is resolved lazily and stored on the item; a null lookup leaves it
				// null, so the lookup is retried on the next frame.
				if (model.image == null)
				{
					if (model.resourceKey == null)
					{
						Log.error("ButtonsPageImage", "fatal no resource");
						continue;
					}
					CachedResource pr;
					// Animation areas are looked up in the animation cache, and all other items in
					// the image cache.
					if (XmlUtil.isInstance(model, ButtonAnimationArea.class))
					{
						pr = animationCache.lookup(gl, model.resourceKey, 0);
					}
					else
					{
						pr = imageCache.lookup(gl, model.resourceKey, 0);
					}
					if (pr != null)
					{
						model.image = (PageImage) pr;
					}
				}
				PageImage pageImage = model.image;
				if (pageImage != null)
				{
					TextureImage2 ti = pageImage.getSingleTexture(gl, shaders);
					if (ti != null)
					{
						if (!ti.isEmpty())
						{
							dstSize = model.destinationSize;
							// Stretches the texture to the destination size; for example a 200x100
							// destination over a 400x400 texture gives s = (0.5, 0.25).
							s.x = dstSize.x / ti.imageSizeX;
							s.y = dstSize.y / ti.imageSizeY;
							
							{
								gl.glEnable(GL.GL_BLEND);								
								gl.glDisable(GL.GL_DEPTH_TEST);
								
								double alpha = model.advanceFade();
								// A fully opaque item drawn from premultiplied textures uses ONE
								// as the source factor; any fading item, or non-premultiplied
								// texture, uses SRC_ALPHA, so alpha is applied once.
								if (alpha == 1.0 && gl.isTexturePremultipliedAlpha())
								{
									gl.glColor4f(1.0,1.0,1.0,1.0);
									gl.glBlendFunc(
											GL.GL_ONE,
											GL.GL_ONE_MINUS_SRC_ALPHA);										
								}
								else
								{
									gl.glColor4f(1.0, 1.0, 1.0, 1.0);
									gl.glBlendFunc(
											GL.GL_SRC_ALPHA,
											GL.GL_ONE_MINUS_SRC_ALPHA);										
								}
									
								shaders.textureShader.setActive(gl);
								AbstractShader as =  shaders.textureShader;
								OpenGLUniformLocation	shaderTranslationHandle = as.shaderTranslationHandle;
								OpenGLUniformLocation shaderScaleHandle = as.shaderScaleHandle;
								{
									// The push/pop pair keeps this button's scale from carrying
									// into the next button's transform.
									gl.glPushMatrix();
									
										gl.glScalef(s.x,s.y);
										
										OpenGLUniformLocation uniform = shaders.textureShader.shaderAlphaHandle;
										// The fade alpha reaches the texture shader as a uniform;
										// the vertex colour stays white in both blend branches.
										gl.glUniform1f(uniform, alpha);
										gl.checkGLErrorDebugOnly( "SinglePageImage.render.blend"); //$NON-NLS-1$
										// Offset is area coordinate times page offset times
										// density; for example x = 10, ofsX = 2 and dens = 1.5
										// give 30.
										ti.renderAtPosition(gl, shaders, model.templateArea.x*ofsX*dens, model.templateArea.y*ofsY*dens);
										gl.glDisable(GL.GL_BLEND);
										gl.checkGLErrorDebugOnly("SinglePageImage.render.end"); //$NON-NLS-1$
									
									gl.glPopMatrix();
								}
								
							}
						}
					}
				}
			}
		}
		return false;
	}
	@Override
	public final boolean isReleasable(GL gl) {
		Log.debug("ButtonsPageImage", "unload - got removed from cache"); //$NON-NLS-1$
		// After the base release, the buttons and all model and cache references are dropped; a
		// later buildButtons then takes its first branch, because pageModel is null.
		super.isReleasable(gl);

		releaseButtons(gl);
		pageModel = null;
		mapModel = null;
		imageCache = null;
		animationCache = null;
		return false;
	}

	/**
	 * Releases every item and nulls the array; it does nothing when the array is already null, so
	 * repeated calls are harmless.
	 */
	private void releaseButtons(GL gl)
	{
		if (this.buttons != null)
		{
			for (ButtonItem im:this.buttons)
			{
				im.release();
			}
			buttons = null;
		}				
	}
	private void buildButtons(GL gl)
	{
		// With no model, no map or zero template areas, the buttons are torn down and mapModel is
		// cleared, so a map that appears later triggers a rebuild.
		if (pageModel == null
		|| !pageModel.hasMap()
		|| pageModel.map.templateAreaCount() == 0
		)
		{
			releaseButtons(gl);
			mapModel = null;
			return;
		}
		{
			
			// This is an identity check: a different map object forces a rebuild even if its
			// contents are equal.
			if (this.mapModel == this.pageModel.map)
			{
				return;
			}
			mapModel = this.pageModel.map;
			TemplateArea[] templateAreas
				= pageModel.map.getTemplateAreas();
			// release old images
			releaseButtons(gl);
			// One slot per template area; the loop fills each slot, because every area yields
			// exactly one item.
			buttons = new ButtonItem[templateAreas.length];
			int i=0;
			for (TemplateArea ta:templateAreas)
			{
	
				// AnimationAsset areas become ButtonAnimationArea items, which render later routes
				// to the animation cache.
				if (XmlUtil.isInstance(ta, AnimationAsset.class))
				{
					buttons[i++]  = new ButtonAnimationArea((AnimationAsset)ta);
				}
				else
				{
					buttons[i++] = new ButtonItem(ta);
				}
			}
		}
		
	}
	@Override
	public final boolean wouldRender(Rect2 viewRect) {
		// Always reports that it would render, so this image is never culled by the view
		// rectangle.
		return true;
	}

	@Override
	public final void update(GL gl, ShaderPipeline shaders) {
	}

	@Override
	public final boolean isDirty() {
		return false;
	}

	@Override
	public final void onTap() {
	}

	@Override
	public final String toString() {
		return "ButtonsPageImage: "; //$NON-NLS-1$
	}
	@Override
	public final Object getProperty(String propName, boolean searchFunctions,
			boolean log_missing, boolean isset) {
		// Field names return the field itself, listed method names return a BoundMethod on this
		// object, and null or unknown names are passed to the superclass.
		Object value = null;
		if (propName == null) {
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		else switch (propName) {		case "m_density":
			value = this.dens;
			break;
		case "m_scale":
			value = this.s;
			break;
		case "m_dstSize":
			value = this.dstSize;
			break;
		case "m_map_model":
			value = this.mapModel;
			break;
		case "m_page_model":
			value = this.pageModel;
			break;
		case "m_image_cache":
			value = this.imageCache;
			break;
		case "m_animation_cache":
			value = this.animationCache;
			break;
		case "m_buttons":
			value = this.buttons;
			break;
		case "render":
			value = new BoundMethod(this, "render");
			break;
		case "onTap":
			value = new BoundMethod(this, "onTap");
			break;
		case "wouldRender":
			value = new BoundMethod(this, "wouldRender");
			break;
		case "unload":
			value = new BoundMethod(this, "unload");
			break;
		case "toString":
			value = new BoundMethod(this, "toString");
			break;
		case "abortLoading":
			value = new BoundMethod(this, "abortLoading");
			break;
		case "goesInvisible":
			value = new BoundMethod(this, "goesInvisible");
			break;
		case "prefetch":
			value = new BoundMethod(this, "prefetch");
			break;
		case "clearButtons":
			value = new BoundMethod(this, "clearButtons");
			break;
		case "checkGenerateData":
			value = new BoundMethod(this, "checkGenerateData");
			break;
		default:
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		return value;
	}
	@Override
	public final double getNumberProperty(String s, boolean caseSensitive, boolean hasValue) {
		// Only m_density is handled here; every other name, and null, goes to the superclass.
		double _result = 0;
		if (s == null) {
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		else switch (s) { 		case "m_density":
			_result = (double)this.dens;
		break;
		default:
			_result = super.getNumberProperty(s, caseSensitive, hasValue);
		}
		return _result;
	}
	@Override
	public final Object setProperty(String propName, Object value, boolean isset) {
		Object result=null;
		if (propName == null) {
			result = super.setProperty(propName, value, isset);
		}
		else switch (propName) {		case "m_density":
			this.dens = ValueConverter.toDouble(value);
			result = value;
			break;
		case "m_scale":
			this.s = (Vector2D)value;
			result = value;
			break;
		case "m_dstSize":
			this.dstSize = (Vector2D)value;
			result = value;
			break;
		case "m_map_model":
			// Setting this to the page model's current map makes the next buildButtons keep
			// whatever buttons are present.
			this.mapModel = (MapModel)value;
			result = value;
			break;
		case "m_page_model":
			this.pageModel = (PageModel)value;
			result = value;
			break;
		case "m_image_cache":
			this.imageCache = (OverlayImageResourceCache)value;
			result = value;
			break;
		case "m_animation_cache":
			this.animationCache = (OverlayAnimationCache)value;
			result = value;
			break;
		case "m_buttons":
			this.buttons = (ButtonItem[])value;
			result = value;
			break;
		default:
			result = super.setProperty(propName, value, isset);
			break;
		}
		return result;
	}
	@Override
	public final double setNumberProperty(String s, double value, boolean hasValue) {
		double _result = 0;
		if (s == null) {
			_result = super.setNumberProperty(s, value, hasValue);
		}
		else switch (s) { 		case "m_density":
			this.dens = (double)value;
			_result = value;
		break;
		default:
			_result = super.setNumberProperty(s, value, hasValue);
		}
		return _result;
	}
	@Override
	public final Object invokeMethod(String name, Object[] args) {
		Object _result = null;
		boolean _super = false;
		// The clearButtons and checkGenerateData cases call the private helpers with args[0] as
		// the GL; the other listed names go through ValueConverter.invoke, and unlisted names are
		// passed to the superclass.
		switch (name) { 		case "render":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "onTap":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "wouldRender":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "unload":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "toString":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "abortLoading":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "goesInvisible":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "prefetch":
			_result = ValueConverter.invoke(this, name, args);
		break;
		case "clearButtons":
			this.releaseButtons((GL)args[0]);
		break;
		case "checkGenerateData":
			this.buildButtons((GL)args[0]);
		break;
		default:
			_super = true;
		break;
		}
		if (_super)
			_result = super.invokeMethod(name, args);
		return _result;
	}
	@Override
	public final void writeState(PropertyWriter props)
	{
		// Declares each field name the property accessors handle before the superclass declares
		// its own.
		props.declare("m_scale");
		props.declare("m_dstSize");
		props.declare("m_buttons");
		props.declare("m_density");
		props.declare("m_animation_cache");
		props.declare("m_image_cache");
		props.declare("m_map_model");
		props.declare("m_page_model");
		super.writeState(props);
	}
}
