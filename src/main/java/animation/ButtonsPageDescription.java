/*
 * Describes the "buttons" resource of a catalog page. The constructor fixes the name and a zero
 * expected size, logs its inputs, and builds an image cache and an animation cache over the same
 * local and online paths. createResource hands both caches and the catalog's page size to a new
 * ButtonsPageImage. releaseResources discards both caches with the GL binding and drops the
 * catalog model. Method names published through getProperty are executed by the inherited
 * ImageDescription.invokeMethod, which reaches the overrides here by virtual dispatch.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class ButtonsPageDescription extends ImageDescription {
	private OverlayImageResourceCache imageCache;
	
	private OverlayAnimationCache animationCache;
	
	private CatalogModel catalogModel;

	/**
	 * Because the expected width and height are 0, the inherited isSmall reports 1 for this
	 * description.
	 */
	public ButtonsPageDescription(int expectedResWideness, CatalogModel cm, String path, String onlinePath) {
		ImageDescription.init(this, expectedResWideness, "buttons", 0, 0, 0);
		catalogModel = cm;
		Log.debug("ButtonsPageDescription", "has level " + expectedResWideness);
		Log.debug("ButtonsPageDescription", "path: " + path);
		Log.debug("ButtonsPageDescription", "online_path: " +  onlinePath);
		imageCache = new OverlayImageResourceCache(ValueConverter.asString(path),
				ValueConverter.asString(onlinePath),
				Application.getConfig().getCacheSizeButtonPageImages());
		animationCache = new OverlayAnimationCache(ValueConverter.asString(path),
				ValueConverter.asString(onlinePath),
				Application.getConfig().getCacheSizeButtonPageAnimations());
	}
	/**
	 * Page width and height are truncated to int, so 595.9 becomes 595. The caches and catalog
	 * model must still be set, so call this only before releaseResources; unlike the base class,
	 * no overlay is attached here.
	 */
	@Override
	public final PageImage createResource(PageModel pm) {
		return new ButtonsPageImage(ValueConverter.asString(name),
				pm, imageCache, animationCache, (int)catalogModel._pageWidth, (int)catalogModel._pageHeight);
	}
	/**
	 * Each cache is nulled after it is discarded, so a second call skips both discards.
	 */
	@Override
	public final void releaseResources(GL gl)
	{
		Log.debug("ButtonsPageDescription", "shutdown overlay buttons and animation cache");
		if (imageCache != null)
		{
			imageCache.discardAll(gl);
			imageCache = null;
		}
		if (animationCache != null)
		{
			animationCache.discardAll(gl);
			animationCache = null;
		}
		catalogModel = null;
	}
	@Override
	public final String resourceUri(String key) {
		  return null;
		}
	@Override
	public final String toString() {
		return "ButtonsPageDescription " + detailLevel;
	}
	@Override
	public final Object getProperty(String propName, boolean searchFunctions,
			boolean log_missing, boolean isset) {
		Object value = null;
		if (propName == null) {
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		else switch (propName) {
		case "m_animation_cache":
			value = animationCache;
			break;
		case "m_image_cache":
			value = imageCache;
			break;
		case "m_catalog_model":
			value = catalogModel;
			break;
		case "toString":
			value = new BoundMethod(this, "toString");
			break;
		case "shutdown":
			value = new BoundMethod(this, "shutdown");
			break;
		case "getResourceUri":
			value = new BoundMethod(this, "getResourceUri");
			break;
		case "createResourceForPage":
			value = new BoundMethod(this, "createResourceForPage");
			break;
		default:
			value = super.getProperty(propName, searchFunctions, log_missing, isset);
		}
		return value;
	}
	/**
	 * Values are cast directly, so a wrong type throws ClassCastException; unknown names fall
	 * through to ImageDescription.
	 */
	@Override
	public final Object setProperty(String propName, Object value, boolean isset) {
		Object result=null;
		if (propName == null) {
			result = super.setProperty(propName, value, isset);
		}
		else switch (propName) {
		case "m_animation_cache":
			animationCache = (OverlayAnimationCache)value;
			result = value;
			break;		case "m_image_cache":
			imageCache = (OverlayImageResourceCache)value;
			result = value;
			break;		case "m_catalog_model":
			catalogModel = (CatalogModel)value;
			result = value;
			break;
		default:
			result = super.setProperty(propName, value, isset);
			break;
		}
		return result;
	}
	/**
	 * Declares the three field names before ImageDescription adds its own six.
	 */
	@Override
	public final void writeState(PropertyWriter props)
	{
		props.declare("m_animation_cache");
		props.declare("m_image_cache");
		props.declare("m_catalog_model");
		super.writeState(props);
	}
}
