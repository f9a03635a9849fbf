/*
 * Clipping contract: side test and crossing point for ShadowVertex edges.
 */
package animation;

public interface ClipOperations {
	
	public void intersect(ShadowVertex out, ShadowVertex start, ShadowVertex end);
	public boolean compare(ShadowVertex s);
}
