package animation;

import de.syritia.blaetterkatalog.xcore.binding.GL;

/* a resource held by the resource cache
*/
public interface CachedResource
{
	int getLodLevel();
	boolean isLoaded();
	boolean isLoading();
	void update(GL gl, ShaderPipeline rc);
	boolean isDirty();
	boolean isReleasable(GL gl);

	@Override
	String toString();
}
