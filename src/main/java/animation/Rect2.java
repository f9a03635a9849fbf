package animation;

/**
 * Axis-aligned rectangle of the engine: an origin (top left) and a size, both mutable.
 */
public class Rect2 extends BaseModel {
    public Vector2D origin;
    public Vector2D size;

    public Rect2(Vector2D origin, Vector2D size) {
        this.origin = origin;
        this.size = size;
    }

    public final double getLeft() {
        return origin.x;
    }

    public final double getTop() {
        return origin.y;
    }

    public final double getRight() {
        return origin.x + size.x;
    }

    public final double getBottom() {
        return origin.y + size.y;
    }

    public final double getWidth() {
        return size.x;
    }

    public final double getHeight() {
        return size.y;
    }

    public final Vector2D getTopLeft() {
        return new Vector2D(origin.x, origin.y);
    }

    public final Vector2D getTopRight() {
        return new Vector2D(origin.x + size.x, origin.y);
    }

    public final Vector2D getBottomRight() {
        return new Vector2D(origin.x + size.x, origin.y + size.y);
    }

    public final Vector2D getCenter() {
        return new Vector2D(origin.x + size.x * 0.5, origin.y + size.y * 0.5);
    }

    public final void set(double x, double y, double width, double height) {
        origin.set(x, y);
        size.set(width, height);
    }

    public final void copyFrom(Rect2 other) {
        origin.set(other.origin.x, other.origin.y);
        size.set(other.size.x, other.size.y);
    }

    /** other becomes this rectangle moved by (dx, dy) (the callers read the result from other). */
    public final void setToOffset(Rect2 other, double dx, double dy) {
        other.origin.set(origin.x + dx, origin.y + dy);
        other.size.set(size.x, size.y);
    }

    /** Moves the rectangle by (dx, dy); returns this rectangle. */
    public final Rect2 offset(double dx, double dy) {
        origin.x += dx;
        origin.y += dy;
        return this;
    }

    /** Grows the size by (dw, dh), the origin stays; returns this rectangle. */
    public final Rect2 enlarge(double dw, double dh) {
        size.x += dw;
        size.y += dh;
        return this;
    }

    public final boolean contains(Vector2D p) {
        return p.x >= origin.x && p.x <= origin.x + size.x && p.y >= origin.y && p.y <= origin.y + size.y;
    }

    /** Grows this rectangle to cover other as well. */
    public final void union(Rect2 other) {
        double left = Math.min(getLeft(), other.getLeft());
        double top = Math.min(getTop(), other.getTop());
        double right = Math.max(getRight(), other.getRight());
        double bottom = Math.max(getBottom(), other.getBottom());
        set(left, top, right - left, bottom - top);
    }

    /** Grows this rectangle to cover the square of half-size margin around p. */
    public final void include(Vector2D p, double margin) {
        double left = Math.min(getLeft(), p.x - margin);
        double top = Math.min(getTop(), p.y - margin);
        double right = Math.max(getRight(), p.x + margin);
        double bottom = Math.max(getBottom(), p.y + margin);
        set(left, top, right - left, bottom - top);
    }

    @Override
    public String toString() {
        return "Rect2(" + origin + ", " + size + ")";
    }
}
