/*
 * A resource cache for overlay animations that creates its entries through InlineAnimationCache.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class OverlayAnimationCache extends ResourceCache {
    public OverlayAnimationCache(final String urlBase, final String deviceClass, final int cacheSize) {
        super();
        ResourceCache.init(this, new InlineAnimationCache());
        Log.debug("AnimationResourceCache", "Setup additional cache for overlay animations");
        {
            final int dpi = 0;
            // Registers a single level keyed by dpi 0, the URL base and the device class, holding
            // up to cacheSize entries.
            this.addLevel(new ImageResourceLevelKey(dpi, ValueConverter.asString(urlBase), ValueConverter.asString(deviceClass)), 1, cacheSize);
        }
    }
}
