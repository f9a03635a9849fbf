/*
 * Describes one glyph as a rectangle, stored as a position point and a size point.
 * `CodebookPage.load` builds one from each descriptor record. The fields can be read and replaced
 * by name through the property switches, and `writeState` lists them for the same dispatch.
 */
package animation;

public final class GlyphInfo extends BaseModel {
	
	public Point2D pos;
	public Point2D size;
	
	/**
	 * x and y become the position; w and h become the size.
	 */
	public GlyphInfo(int x, int y, int w, int h) {
		this.pos = new Point2D(x, y);
		this.size = new Point2D(w, h);
		
	}
	
	@Override
	public final java.lang.Object setProperty(String n, Object value, boolean force) {
		if (n != null) {
			switch (n) {
				case "pos":
					this.pos = ((Point2D) (value));
					return value;
				case "size":
					this.size = ((Point2D) (value));
					return value;
			}
		}
		return super.setProperty(n, value, force);
	}
	
	@Override
	public final String toString() {
		
		// Used both directly and through the "toString" bound method in `invokeMethod`.
		return "glyphinfo: " + XmlUtil.stringOf(this.pos) + " " + XmlUtil.stringOf(this.size);
	}
	
	@Override
	public final Object getProperty(String n, boolean resolveProperty, boolean convert, boolean extensions) {
		if (n != null) {
			switch (n) {
				case "pos":
					return this.pos;
				case "toString":
					return new BoundMethod(this, "toString");
				case "size":
					return this.size;
			}
		}
		return super.getProperty(n, resolveProperty, convert, extensions);
	}
	
	@Override
	public final java.lang.Object invokeMethod(String n, Object[] p) {
		if (n != null) {
			switch (n) {
				case "toString":
					return this.toString();
			}
		}
		return super.invokeMethod(n, p);
	}
	
	@Override
	public final void writeState(PropertyWriter p) {
		// Same names that `setProperty` and `getProperty` accept.
		p.add("size");
		p.add("pos");
		super.writeState(p);
	}
	
}
