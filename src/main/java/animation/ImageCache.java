package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

/**
 * The page image cache: one level per detail level of the catalog (level index = detail level), then the
 * overlay levels (buttons, annotations). A page image is created by the level's ImageDescription for the page.
 * Image levels fall back to lower detail levels while a level is not loaded; overlay levels never do.
 */
public final class ImageCache extends ResourceCache {

    private int imageLevelCount;

    public ImageCache() {
        super();
        ResourceCache.init(this, new PageImageFactory());
        this.imageLevelCount = 0;
    }

    public final void addImageLevel(ImageDescription description, int loadThreshold, int maxEntries) {
        this.addLevel(description, loadThreshold, maxEntries);
        this.imageLevelCount++;
    }

    public final void addOverlayLevel(CacheLevelKey levelKey, int loadThreshold, int maxEntries) {
        this.addLevel(levelKey, loadThreshold, maxEntries);
    }

    /* the resource of the page on the given level; for an image level the best loaded lower level while it is not there */
    public final CachedResource getResource(GL gl, PageModel page, int level) {
        if (level >= this.imageLevelCount) {
            return this.lookupNoLod(gl, page, level);
        }
        return this.lookup(gl, page, level);
    }

    private static final class PageImageFactory implements ResourceFactory {
        @Override
        public CachedResource create(ResourceKey key, CacheLevelKey levelKey) {
            if (!(key instanceof PageModel) || !(levelKey instanceof ImageDescription)) {
                Log.error("ImageCache", "fatal error unexpected key " + key + " / level " + levelKey);
                return null;
            }
            return ((ImageDescription) levelKey).createResource((PageModel) key);
        }
    }
}
