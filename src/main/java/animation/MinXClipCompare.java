package animation;

public final class MinXClipCompare extends PageElement implements ClipOperations {
    public Rect2 clipRect;

    @Override
    public final boolean compare(ShadowVertex vertex) {
        return vertex.position.x < this.clipRect.min.x;
    }

    @Override
    public final void intersect(ShadowVertex out, ShadowVertex start, ShadowVertex end) {
        ShadowVertex.interpolate(out, start, end, this.clipRect.min.x,
            start.position.x, end.position.x
        );
    }

    @Override
    public Object getObjectProperty(String key, boolean includePublicFields, boolean includePrivateFields, boolean allowReflection) {
        if (key != null) {
            switch (key) {
                case "clip_rect":
                    return clipRect;
                case "set":
                    return new MethodRef(this, "set");
                case "intersect":
                    return new MethodRef(this, "intersect");
                case "compare":
                    return new MethodRef(this, "compare");
                default:
                    break;
            }
        }
        return super.getObjectProperty(key, includePublicFields, includePrivateFields, allowReflection);
    }

    @Override
    public Object setObjectProperty(String key, Object val, boolean normalize) {
        if (key != null) {
            switch (key) {
                case "clip_rect":
                    clipRect = (Rect2) val;
                    return val;
                default:
                    break;
            }
        }
        return super.setObjectProperty(key, val, normalize);
    }

    @Override
    public Object invoke(String key, Object[] args) {
        if (key != null) {
            switch (key) {
                case "set":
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
        return super.invoke(key, args);
    }

    @Override
    public void writeState(FrameQueue r) {
        r.addKey("clip_rect");
        super.writeState(r);
    }


}
