/*
 * Identifies a cached resource; cache levels compare keys by reference.
 */
package animation;

public interface ResourceKey

{
    @Override
    String toString();
}
