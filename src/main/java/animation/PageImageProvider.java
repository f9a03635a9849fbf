/*
 * Creates cached page images for a resource cache. The key must be a `PageModel` and the level key
 * an `ImageDescription`; the description then builds the resource for that page. A key of any
 * other type is logged and yields null instead of an exception. The same factory call is also
 * reachable by name as "createResource".
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

public final class PageImageProvider extends BaseModel implements ResourceFactory {
	
	@Override
	public final CachedResource create(animation.ResourceKey key, animation.CacheLevelKey levelKey) {
		// Both type checks run before the casts below, so a mismatched key returns null rather
		// than throwing a cast exception.
		if (!XmlUtil.isInstance(key, PageModel.class)) {
			Log.error("PageImageFromImageDescription", "fatal error unexpected key " + key.toString());
			return null;
		}
		if (!XmlUtil.isInstance(levelKey, animation.ImageDescription.class)) {
			Log.error("PageImageFromImageDescription", "fatal error unexpected levelKey " + levelKey.toString());
			return null;
		}
		PageModel pageModel2 = ((PageModel) (key));
		animation.ImageDescription instance = ((animation.ImageDescription) (levelKey));
		// The level key decides how the image is made; the page model only says which page it is.
		return instance.createResource(pageModel2);
	}
	
	@Override
	public final Object getProperty(String n, boolean resolveProperty, boolean convert, boolean extensions) {
		if (n != null) {
			switch (n) {
				case "createResource":
					return new BoundMethod(this, "createResource");
			}
		}
		return super.getProperty(n, resolveProperty, convert, extensions);
	}
	
	@Override
	public final Object invokeMethod(String n, Object[] p) {
		if (n != null) {
			switch (n) {
				case "createResource":
					// Expects the resource key in p[0] and the level key in p[1], cast without
					// checks.
					return create(
							((animation.ResourceKey) (p[0]))
							, ((animation.CacheLevelKey) (p[1]))
					);
			}
		}
		return super.invokeMethod(n, p);
	}
}
