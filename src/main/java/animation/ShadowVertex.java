/*
 * Pairs a 3D position with a color and provides two in-place updates: interpolate blends two
 * vertices into a third, and setFrom copies one vertex's components into another. Both write
 * through the target's existing position and color objects, so those fields must be non-null
 * first. The property overrides expose position and color by name, offer setFrom as a callable
 * method, and send other names to BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class ShadowVertex extends BaseModel {
    public Color color;
    public Vector3D position;

    /**
     * The constructor stores the given objects themselves; interpolate and setFrom later call set
     * on those same objects.
     */
    public ShadowVertex(Vector3D position, Color color) {
        this.position = position;
        this.color = color;
    }

    // Linear interpolation between from and to at ratio (value - start) / (end - start)
    public static void interpolate(ShadowVertex target, ShadowVertex from, ShadowVertex to, double value, double start, double end) {
        // With value 5, start 0 and end 10 the ratio is 0.5, so a from.x of 2 and a to.x of 6
        // yield an x of 4. Values outside the range extrapolate, and equal start and end make the
        // double division infinite or NaN.
        double ratio = (value - start) / (end - start);
        // All inputs are read into locals or evaluated as arguments before target is written, so
        // target may be the same object as from or to.
        double toX = to.position.x;
        double fromX = from.position.x;
        double toY = to.position.y;
        double fromY = from.position.y;
        double toZ = to.position.z;
        double fromZ = from.position.z;
        double red = to.color.red - from.color.red;
        double green = to.color.green - from.color.green;
        double blue = to.color.blue - from.color.blue;
        double alpha = to.color.alpha - from.color.alpha;
        target.position.set(fromX + (toX - fromX) * ratio, fromY + (toY - fromY) * ratio, fromZ + (toZ - fromZ) * ratio);
        target.color.set(from.color.red + red * ratio, from.color.green + green * ratio, from.color.blue + blue * ratio, from.color.alpha + alpha * ratio);
    }

    public final void setFrom(ShadowVertex shadowVertex) {
        // Components are written into this vertex's own objects instead of assigning references,
        // so the two vertices do not end up sharing a Vector3D or Color.
        this.position.set(shadowVertex.position.x, shadowVertex.position.y, shadowVertex.position.z);
        this.color.set(shadowVertex.color.red, shadowVertex.color.green, shadowVertex.color.blue, shadowVertex.color.alpha);
    }

    @Override
    public final Object setProperty(String str, Object obj, boolean handleProperties) {
        if (str != null) {
            // 65535 is a sentinel that matches no case: the hash switch picks a candidate, equals
            // confirms it, and the second switch acts on the result.
            char c = 65535;
            switch (str.hashCode()) {
                case 94842723:
                    if (str.equals("color")) {
                        c = 0;
                        break;
                    }
                    break;
                case 747804969:
                    if (str.equals("position")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    this.color = (Color) obj;
                    return obj;
                case 1:
                    this.position = (Vector3D) obj;
                    return obj;
            }
        }
        return super.setProperty(str, obj, handleProperties);
    }

    @Override
    public final Object getProperty(String str, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        if (str != null) {
            char c = 65535;
            switch (str.hashCode()) {
                case 747804969:
                    if (str.equals("position")) {
                        c = 0;
                        break;
                    }
                    break;
                case 1984579372:
                    if (str.equals("setFrom")) {
                        c = 2;
                        break;
                    }
                    break;
                case 94842723:
                    if (str.equals("color")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    return this.position;
                case 1:
                    return this.color;
                case 2:
                    return new BoundMethod(this, "setFrom");
            }
        }
        return super.getProperty(str, throwErrors, isCheck, handleProperties);
    }

    @Override
    public final Object invokeMethod(String str, Object[] objArr) {
        boolean z = true;
        // Only setFrom is dispatched here; its single argument is cast to ShadowVertex, and the
        // call returns null.
        if (str != null && str.hashCode() == 1984579372 && str.equals("setFrom")) {
            setFrom((ShadowVertex) objArr[0]);
            z = false;
        }
        if (z) {
            return super.invokeMethod(str, objArr);
        }
        return null;
    }

    @Override
    public final void writeState(PropertyWriter propertyWriter) {
        propertyWriter.writeProperty("color");
        propertyWriter.writeProperty("position");
        super.writeState(propertyWriter);
    }
}
