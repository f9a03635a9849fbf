package animation;

public interface ResourceKey extends CacheEntry2

{
    @Override
    String toString();
}
