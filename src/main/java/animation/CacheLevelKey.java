package animation;

public interface CacheLevelKey extends CacheEntry2

{
    int getLevelId();
    
    @Override
    String toString();
}
