/*
 * Clips ShadowVertex edges against the bottom edge of a Rect2, supplying the side test and the
 * crossing point of ClipOperations. The rectangle is set through the clip_rect property or the set
 * call, and both methods need it non-null or getBottom throws NullPointerException.
 */
package animation;

public final class ClipRectShader extends BaseModel implements ClipOperations {


	public Rect2 clipRect;
	
	/**
	 * Passes the bottom edge and both endpoints' y values to ShadowVertex.interpolate, which
	 * writes the crossing vertex into out.
	 */
	@Override
	public final void intersect(ShadowVertex out, ShadowVertex start, ShadowVertex end) {
		ShadowVertex.interpolate(out, start, end, this.clipRect.getBottom(), start.position.y, end.position.y);
	}

	/**
	 * True when the vertex y is greater than the bottom; a vertex exactly on the bottom gives
	 * false.
	 */
	@Override
	public final boolean compare(ShadowVertex s) {
		return s.position.y > this.clipRect.getBottom();
	}
	
	
	@Override
	public final Object setProperty(String name, Object value, boolean fireChangeEvent) {
		if (name == null) {
			return super.setProperty(name, value, fireChangeEvent);
		}
		switch (name) {
		case "clip_rect": this.clipRect = (Rect2) value;break;
		default: return super.setProperty(name, value, fireChangeEvent);
		}

		return value;
	}
	@Override
	public final Object getProperty(String name, boolean getOriginal, boolean forBinding, boolean stringify) {
		if (name == null) {
			return super.getProperty(name, getOriginal, forBinding, stringify);
		}
		switch (name) {
		case "compare": return new BoundMethod(this, "compare");
		case "clip_rect": return this.clipRect;
		case "intersect": return new BoundMethod(this, "intersect");
		case "set": return new BoundMethod(this, "set");
		default: return super.getProperty(name, getOriginal, forBinding, stringify);
		}
	}
	@Override
	public final Object invokeMethod(String name, Object[] args) {
		if (name == null) {
			return super.invokeMethod(name, args);
		}
		switch (name) {
		case "compare": return this.compare((ShadowVertex)(args[0]));
		case "intersect": this.intersect((ShadowVertex)(args[0]),(ShadowVertex)(args[1]),(ShadowVertex)(args[2]));break;
		// set assigns clipRect directly, the same as writing the clip_rect property.
		case "set": this.clipRect=((Rect2)(args[0]));break;
		default: return super.invokeMethod(name, args);
		}
		return null;
	}  
	@Override
	public final void writeState(PropertyWriter w) {
		w.push("clip_rect");
		super.writeState(w);			
	}
}
