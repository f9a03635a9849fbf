/*
 * Identifies a cache level by a numeric id and a printable form.
 */
package animation;

public interface CacheLevelKey

{
    int getLevelId();
    
    @Override
    String toString();
}
