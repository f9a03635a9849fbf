package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

/* a resource held by the resource cache
*/
public interface CachedResource extends CacheEntry
{
	int getLodLevel();
	boolean isLoaded();
	boolean isLoading();
	void update(GL gl, RenderContext rc);
	boolean isDirty();
	boolean isReleasable(GL gl);

	@Override
	String toString();
}
