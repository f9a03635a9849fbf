package animation;

public interface ResourceFactory extends CacheEntry2

{
    public CachedResource create(ResourceKey key, CacheLevelKey levelKey);
}
