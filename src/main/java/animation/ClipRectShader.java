package animation;

public final class ClipRectShader extends BaseModel implements ClipOperations {


	public Bounds clipRect;
	
	@Override
	public final void intersect(ClipShape a, ClipShape b, ClipShape out) {
		ClipShape.computeIntersection(a, b, out, this.clipRect.getDepth(), b.vertex.depth, out.vertex.depth);
	}

	@Override
	public final boolean compare(ClipShape s) {
		return s.vertex.depth > this.clipRect.getDepth();
	}
	
	
	@Override
	public final Object setProperty(String name, Object value, boolean fireChangeEvent) {
		if (name == null) {
			return super.setProperty(name, value, fireChangeEvent);
		}
		switch (name) {
		case "clip_rect": this.clipRect = (Bounds) value;break;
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
		case "compare": return this.compare((ClipShape)(args[0]));
		case "intersect": this.intersect((ClipShape)(args[0]),(ClipShape)(args[1]),(ClipShape)(args[2]));break;
		case "set": this.clipRect=((Bounds)(args[0]));break;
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
