package animation;

public interface Renderable extends CacheEntry2 {
}
