/*
 * Declares an empty marker interface with no methods.
 */
package animation;

public interface Renderable {
}
