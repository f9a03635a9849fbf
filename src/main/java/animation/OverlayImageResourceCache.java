/*
 * Resource cache for overlay button images: it installs ImageResourceFromFilename as its factory
 * and registers one level key at level 0 with priority 1, whose base path comes from the
 * constructor and whose memory limit is maxMemory.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class OverlayImageResourceCache extends ResourceCache {

    public OverlayImageResourceCache(String path, String onlinePath, int maxMemory) {
        // call parent constructor
        super();
        EmptyMarker marker = EmptyMarker.EMPTY;
        // From here the cache builds its resources through ImageResourceFromFilename.create, which
        // expects ImageResourceUrlKey keys.
        ResourceCache.init(this, new ImageResourceFromFilename());


        Log.debug("ImageResourceCache", "Setup additional Image Cache for Overlay Buttons");

        final int priority = 1;
        // The level key's path becomes the base that the factory resolves relative button URLs
        // against.
        final ImageResourceLevelKey levelKey = new ImageResourceLevelKey(0, ValueConverter
                .asString(path), ValueConverter.asString(onlinePath));

        // maxMemory is passed through unchanged for this level.
        this.addLevel(levelKey, priority, maxMemory);
    }


}
