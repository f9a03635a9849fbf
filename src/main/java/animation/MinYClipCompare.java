/*
 * Implements the minimum-Y edge of a rectangle clip: compare reports vertices above the
 * rectangle's top edge, where y is below clipRect.origin.y. intersect produces the vertex where
 * the segment between two vertices crosses that line. clipRect must be set, through the clip_rect
 * property or the set call, before either method runs.
 */
package animation;

public final class MinYClipCompare extends BaseModel implements ClipOperations {
    public Rect2 clipRect;

    @Override
    public final boolean compare(ShadowVertex vertex) {
        // Strict comparison, so a vertex lying exactly on origin.y counts as inside and is kept.
        return vertex.position.y < this.clipRect.origin.y;
    }

    @Override
    public final void intersect(ShadowVertex out, ShadowVertex start, ShadowVertex end) {
        // Passes the edge's y value and both endpoints' y values, so ShadowVertex.interpolate
        // places out where the segment meets the horizontal line at the top of the rectangle.
        ShadowVertex.interpolate(out, start, end, this.clipRect.origin.y,
            start.position.y, end.position.y
        );
    }

    @Override
    public Object getProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                // The key is clip_rect, not the Java field name clipRect.
                case "clip_rect":
                    return clipRect;
                case "set":
                    return new BoundMethod(this, "set");
                case "intersect":
                    return new BoundMethod(this, "intersect");
                case "compare":
                    return new BoundMethod(this, "compare");
                default:
                    break;
            }
        }
        return super.getProperty(key, includePublicFields, includePrivateFields, allowReflection);
    }

    @Override
    public Object setProperty(String key, Object val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "clip_rect":
                    clipRect = (Rect2) val;
                    return val;
                default:
                    break;
            }
        }
        return super.setProperty(key, val, normalize);
    }

    @Override
    public Object invokeMethod(String key, Object[] args) {
        if (key != null) {
            switch (key) {
                case "set":
                    // Stores the passed Rect2 itself, so later changes to that rectangle move the
                    // clip edge as well.
                    clipRect = (Rect2) args[0];
                    return null;

                case "intersect":
                    intersect((ShadowVertex) args[0],
                            (ShadowVertex) args[1],
                            (ShadowVertex) args[2]);
                    return null;
                case "compare":
                    return (Object) compare((ShadowVertex) args[0]);
                default:
                    break;
            }
        }
        return super.invokeMethod(key, args);
    }

    @Override
    public void writeState(PropertyWriter r) {
        // Only the rectangle is saved state; the class holds no other field.
        r.addKey("clip_rect");
        super.writeState(r);
    }

}
