/*
 * Vector helpers for stroke joins. normal rotates a vector a quarter turn to (-y, x), direction
 * gives the unit vector from one point toward another, and computeMiter derives the join direction
 * and its length from two segment directions. Results are written into vectors the caller
 * supplies. computeMiter also uses the instance's tmp vector as scratch.
 */
package animation;

/**
 * Bestimmt den Normalen / Direktionalen vektor einer
 * Linie und fuehrt Hilfsoperationen aus.
 *
 */
public final class MiterComputer extends BaseModel {
    /**
     * tmp-Vector
     */
    private Vector2D tmp = new Vector2D(0, 0);

    /**
     * Normal-Direction berechnen
     *
     * @param out Ziel-Vektor
     * @param vec Vector
     * @return normal
     */
    public static Vector2D normal(Vector2D out, Vector2D vec) {
        // This turns the opposite way to LineSegment's (y, -x): (1,0) becomes (0,1).
        out.set(-vec.y, vec.x);
        return out;
    }

    /**
     * Miter-Vector berechnen
     *
     * @param out   Tangente (Ausgabe)
     * @param miter Gehrungsrichtung (Ausgabe)
     * @param a     Vec1
     * @param b     Vec2
     * @return Laenge der Gehrung
     */
    public double computeMiter(Vector2D out, Vector2D miter, Vector2D a, Vector2D b, double halfThickness) {

        // For unit a and b, the tangent is their normalized sum and the miter is the tangent's
        // perpendicular. The length is halfThickness divided by the cosine between the miter and
        // a's normal. Example: a (1,0) and b (0,1) give tangent (0.707,0.707), miter
        // (-0.707,0.707) and dot 0.707, so the length is about 1.414 × halfThickness. For a
        // straight line the length equals halfThickness.
        out.set(a.x + b.x, a.y + b.y);
        Vector2D.normalizeInto(out, out);

        miter.set(-out.y, out.x);

        // tmp holds a's normal only for the division on the next line and is overwritten on every
        // call.
        tmp.set(-a.y, a.x);

        return halfThickness / miter.dot(tmp);
    }

    /**
     * Richtungsvektor bestimmung
     *
     * @param out out-Vector
     * @param p1  Vec a
     * @param p2  Vec b
     * @return Richtung
     */
    public static Vector2D direction(Vector2D out, Vector2D p1, Vector2D p2) {
        // The difference is p1 − p2, so the result points from p2 toward p1; normalizeInto then
        // scales out in place.
        out.set(p1.x - p2.x, p1.y - p2.y);
        Vector2D.normalizeInto(out, out);
        return out;
    }

    @Override
    public Object setProperty(String property, Object value, boolean aggregateChanges) {
        if (property != null) {
            switch (property) {
                case "tmp": {
                    tmp = (Vector2D) (value);
                    return value;
                }
            }
        }

        return super.setProperty(property, value, aggregateChanges);
    }

    @Override
    public Object getProperty(String property, boolean defaultValue, boolean nativeMethodCall, boolean subscriptElement) {
        if (property != null) {
            switch (property) {
                case "tmp": {
                    return tmp;
                }
                case "normal":
                    return new BoundMethod(this, "normal");
                case "computeMiter":
                    return new BoundMethod(this, "computeMiter");
                case "direction":
                    return new BoundMethod(this, "direction");
            }
        }

        return super.getProperty(property, defaultValue, nativeMethodCall, subscriptElement);
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        if (name != null) {
            switch (name) {
                case "normal": {
                    // The static helpers can be reached by name too; each argument must already be
                    // a Vector2D.
                    return normal((Vector2D) (args[0]), (Vector2D) (args[1]));
                }
                case "computeMiter": {
                    return computeMiter((Vector2D) (args[0]), (Vector2D) (args[1]), (Vector2D) (args[2]), (Vector2D) (args[3]), ValueConverter.asDouble(args[4]));
                }
                case "direction": {
                    return direction((Vector2D) (args[0]), (Vector2D) (args[1]), (Vector2D) (args[2]));
                }
            }
        }

        return super.invokeMethod(name, args);
    }

    @Override
    public void writeState(PropertyWriter accu) {
        accu.add("tmp");
        super.writeState(accu);
    }
}
