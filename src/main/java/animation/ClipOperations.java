package animation;

public interface ClipOperations extends ClipBase {
	
	public void intersect(ClipShape a, ClipShape b, ClipShape out);
	public boolean compare(ClipShape s);
}
