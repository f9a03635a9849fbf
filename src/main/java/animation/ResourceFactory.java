/*
 * Creates the cached resource for a key on a given cache level.
 */
package animation;

public interface ResourceFactory

{
    public CachedResource create(ResourceKey key, CacheLevelKey levelKey);
}
