/*
 * Models a 2D line segment between two points and keeps values derived from them: the length, the
 * unit direction from p1 to p2, a unit normal, and the offset constant used for signed point
 * distances. setValues and set write new coordinates into the existing point objects and then
 * recompute the derived values. signedDistanceToPoint and pointPerpendicularToPointInto rely on
 * that recomputation having run. clipToRect moves the endpoints onto the edges of a rectangle in
 * place. The property and invokeMethod overrides expose the fields and methods by string name and
 * pass unknown names on to BaseModel.
 */
package animation;

/**
 * Gibt ein Liniensegment an
 *
 */
public final class LineSegment extends BaseModel {
    /**
     * Punkt 1
     */
    public Vector2D p1 = new Vector2D(0, 0);
    /**
     * Punkt 2
     */
    public Vector2D p2 = new Vector2D(0, 0);
    /**
     * Richtungsvektor des Liniensegmentes
     */
    public Vector2D direction = new Vector2D(0, 0);
    /**
     * Normale des Liniensegmentes
     */
    public Vector2D normal = new Vector2D(0, 0);
    /**
     * Laenge des Segmentes (Abstand p1-p2)
     */
    private double length;
    /**
     * normal dot p1 = constant
     */
    private double constant;

    /**
     * Aktualisiert die Attribute
     */
    private void recompute() {
        // Everything is derived from the current p1 and p2. Direction is the unit vector from p1
        // to p2, normal is that vector rotated to (y, -x), and constant makes normal·x − constant
        // zero on the line. Example: p1 (0,0) and p2 (2,0) give length 2, direction (1,0), normal
        // (0,-1) and constant 0.
        length = p2.distanceTo(p1);
        double factor = 1d / (length);
        direction.set(factor * (p2.x - p1.x), factor * (p2.y - p1.y));
        // Rotating the unit direction keeps the normal at unit length, so signedDistanceToPoint
        // returns a true distance rather than a scaled one.
        normal.set(direction.y, -direction.x);
        constant = normal.dot(p1);
    }

    /**
     * Schneidet das Segment am Rechteck ab
     *
     * @param aabb           Rechteck
     * @param keepNonClipped wenn true und beide Punkte ausserhalb liegen, wird p2 auf p1 gesetzt
     */
    public void clipToRect(Rect2 aabb, boolean keepNonClipped) {

        // _p1 and _p2 alias p1 and p2, so every assignment below moves the segment's own
        // endpoints. Length, direction, normal and constant keep their old values until update
        // runs recompute.
        double dx, dy, t;
        Vector2D _p1 = p1;
        Vector2D _p2 = p2;

        // clip against all four edges until we clip to zero or have
        // made all four clips

        // test vertical clip left
        dx = _p2.x - _p1.x;
        dy = _p2.y - _p1.y;

        // The first pass clips only where p1 lies on the lower-coordinate side of an edge and p2
        // beyond it, sliding the endpoint along the line by the fraction at which it crosses the
        // edge. Example with the left edge at x=0: p1 (-5,0) and p2 (5,10) give dx=10 and dy=10,
        // so p1 becomes (0, 0+10*5/10) = (0,5).
        if (_p1.x < aabb.origin.x && _p2.x > aabb.origin.x) {
            _p1.y = _p1.y + dy * ((aabb.origin.x - _p1.x) / dx);
            _p1.x = aabb.origin.x;

            // recompute (clipped) dx and dy...
            dx = _p2.x - _p1.x;
            dy = _p2.y - _p1.y;
        }

        // test vertical clip right
        if (_p1.x < aabb.getRight() && _p2.x > aabb.getRight()) {
            // t is the fraction of the way from p1 to the right edge; p2 is pulled back to that
            // point while p1 stays fixed.
            t = (aabb.getRight() - _p1.x) / dx;
            _p2.x = aabb.getRight();
            _p2.y = _p1.y + dy * t;

            // recompute (clipped) dx and dy...
            dx = _p2.x - _p1.x;
            dy = _p2.y - _p1.y;

        }

        // test horizontal clip top
        if (_p1.y < aabb.origin.y && _p2.y > aabb.origin.y) {

            _p1.x = _p1.x + dx * ((aabb.origin.y - _p1.y) / dy);
            _p1.y = aabb.origin.y;

            // recompute (clipped) dx and dy...
            dx = _p2.x - _p1.x;
            dy = _p2.y - _p1.y;

        }

        // test horizontal clip bottom
        if (_p1.y > aabb.getBottom() && _p2.y < aabb.getBottom()) {

            // This check fires when p1 lies beyond the bottom edge and p2 before it, and it moves
            // p1 onto that edge using the fraction t measured from p1.
            t = (aabb.getBottom() - _p1.y) / dy;
            _p1.x = _p1.x + dx * t;
            _p1.y = aabb.getBottom();
        }

        // The second pass swaps the roles: differences now run from p2 to p1, so the same formulas
        // handle segments whose p2 is on the lower-coordinate side of an edge and p1 beyond it.
        dx = _p1.x - _p2.x;
        dy = _p1.y - _p2.y;

        // test vertical clip left
        if (_p2.x < aabb.origin.x && _p1.x > aabb.origin.x) {

            _p2.y = _p2.y + dy * ((aabb.origin.x - _p2.x) / dx);
            _p2.x = aabb.origin.x;

            // recompute (clipped) dx and dy...
            dx = _p1.x - _p2.x;
            dy = _p1.y - _p2.y;
        }

        // test vertical clip right
        if (_p2.x < aabb.getRight() && _p1.x > aabb.getRight()) {

            // Here p1 is moved onto the right edge, with t measured from p2.
            t = (aabb.getRight() - _p2.x) / dx;
            _p1.x = aabb.getRight();
            _p1.y = _p2.y + dy * t;

            // recompute (clipped) dx and dy...
            dx = _p1.x - _p2.x;
            dy = _p1.y - _p2.y;
        }

        // test horizontal clip top
        if (_p2.y < aabb.origin.y && _p1.y > aabb.origin.y) {
            _p2.x = _p2.x + dx * ((aabb.origin.y - _p2.y) / dy);
            _p2.y = aabb.origin.y;

            // recompute (clipped) dx and dy...
            dx = _p1.x - _p2.x;
            dy = _p1.y - _p2.y;
        }

        // test horizontal clip bottom
        if (_p2.y > aabb.getBottom() && _p1.y < aabb.getBottom()) {
            t = (aabb.getBottom() - _p2.y) / dy;
            _p2.x = _p2.x + dx * t;
            _p2.y = aabb.getBottom();
        }

        // The collapse assigns the object rather than copying coordinates, so afterwards p1 and p2
        // are one shared Vector2D.
        if (!aabb.contains(_p1) && !aabb.contains(_p2) && keepNonClipped) {
            _p2 = _p1;
        }
        // Writing the locals back changes the fields only when the collapse above replaced _p2.
        this.p1 = _p1;
        this.p2 = _p2;
    }

    /**
     * Setzt die Punkte an die angebenene Koordinaten
     * und aktualisiert das Linien-Segment
     *
     * @param x1 x von Punkt 1
     * @param y1 y von Punkt 1
     * @param x2 x von Punkt 2
     * @param y2 y von Punkt 2
     */
    public void setValues(double x1, double y1, double x2, double y2) {
        // Coordinates are copied into the existing point objects, so vectors handed out earlier
        // through "_p1", "p1" and the like see the new values.
        p1.set(x1, y1);
        p2.set(x2, y2);
        recompute();
    }

    /**
     * Vorzeichenbehafteter Abstand des Punktes zur Linie
     *
     * @param pt Punkt
     * @return Distanz
     */
    public double signedDistanceToPoint(Vector2D pt) {
        // The result is positive on the side the normal points to. With p1 (0,0) and p2 (2,0), the
        // normal is (0,-1) and the constant is 0, so the point (1,3) gives -3 and (1,-3) gives 3.
        return normal.dot(pt) - constant;
    }

    /**
     * Schreibt den Lotfusspunkt von q auf der Linie in outVec.
     *
     * @param outVec Ziel-Vektor
     * @param q      Punkt
     */
    public void pointPerpendicularToPointInto(Vector2D outVec, Vector2D q) {
        // outVec first holds q − p1 as scratch. Its dot product with the unit direction is the
        // distance along the line, and p1 plus that many direction units is the foot point. The
        // foot is not clamped to the segment: with p1 (0,0), p2 (2,0) and q (5,3), p1_d is 5 and
        // the output is (5,0). q may be outVec itself, because q is read before it is overwritten.
        Vector2D v = outVec;
        v.set(q.x - p1.x, q.y - p1.y);
        double p1_d = direction.dot(v);
        v.set(p1.x + p1_d * direction.x, p1.y + p1_d * direction.y);
    }


    @Override
    public double setNumberProperty(String property, double value, boolean aggregateChanges) {
        // Only the two scalar fields are handled here, and each is stored as given without
        // recompute. Other names, and null, go to BaseModel.
        if (property != null) {
            switch (property) {
                case "_length": {
                    length = value;
                    return value;
                }
                case "_constant": {
                    constant = value;
                    return value;
                }
            }
        }

        return super.setNumberProperty(property, value, aggregateChanges);
    }

    @Override
    public Object setProperty(String property, Object value, boolean aggregateChanges) {
        // Vector cases replace the field's object reference rather than its coordinates and do not
        // call recompute. A value that is not a Vector2D throws ClassCastException.
        if (property != null) {
            switch (property) {
                case "_length": {
                    length = ValueConverter.asDouble(value);
                    return value;
                }
                case "_constant": {
                    constant = ValueConverter.asDouble(value);
                    return value;
                }
                case "_normal": {
                    normal = (Vector2D) (value);
                    return value;
                }
                case "_direction": {
                    direction = (Vector2D) (value);
                    return value;
                }
                case "_p1": {
                    p1 = (Vector2D) (value);
                    return value;
                }
                case "_p2": {
                    p2 = (Vector2D) (value);
                    return value;
                }
            }
        }

        return super.setProperty(property, value, aggregateChanges);
    }

    @Override
    public Object getProperty(String property, boolean defaultValue, boolean nativeMethodCall, boolean subscriptElement) {
        // Underscore names return the fields themselves, with vectors returned by reference. Plain
        // method names return a BoundMethod carrying this object and a name that matches a case in
        // invokeMethod.
        if (property != null) {
            switch (property) {
                case "_length": {
                    return length;
                }
                case "_constant": {
                    return constant;
                }
                case "_normal": {
                    return normal;
                }
                case "_direction": {
                    return direction;
                }
                case "_p1": {
                    return p1;
                }
                case "_p2": {
                    return p2;
                }
                case "p1":
                    return new BoundMethod(this, "p1");
                case "p2":
                    return new BoundMethod(this, "p2");
                case "set":
                    return new BoundMethod(this, "set");
                case "setValues":
                    return new BoundMethod(this, "setValues");
                case "update":
                    return new BoundMethod(this, "update");
                case "clipToRect":
                    return new BoundMethod(this, "clipToRect");
                case "normal":
                    return new BoundMethod(this, "normal");
                case "direction":
                    return new BoundMethod(this, "direction");
                case "signedDistanceToPoint":
                    return new BoundMethod(this, "signedDistanceToPoint");
                case "pointPerpendicularToPoint_____":
                    return new BoundMethod(this, "pointPerpendicularToPoint_____");
                case "pointPerpendicularToPointInto":
                    return new BoundMethod(this, "pointPerpendicularToPointInto");
            }
        }

        return super.getProperty(property, defaultValue, nativeMethodCall, subscriptElement);
    }

    @Override
    public double getNumberProperty(String property, boolean throwWhenNaN, boolean returnNanForUnconvertibleValues) {
        if (property != null) {
            switch (property) {
                case "_length":
                    return length;
                case "_constant":
                    return constant;
            }
        }
        return super.getNumberProperty(property, throwWhenNaN, returnNanForUnconvertibleValues);
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        // Arguments arrive untyped in args and are cast or converted per method. "p1", "p2",
        // "normal" and "direction" return the current vector objects, and "update" runs recompute.
        if (name != null) {
            switch (name) {
                case "p1": {
                    return p1;
                }
                case "p2": {
                    return p2;
                }
                case "set": {
                    set((Vector2D) (args[0]), (Vector2D) (args[1]));
                    return null;
                }
                case "setValues": {
                    setValues(ValueConverter.asDouble(args[0]), ValueConverter.asDouble(args[1]), ValueConverter.asDouble(args[2]), ValueConverter.asDouble(args[3]));
                    return null;
                }
                case "update": {
                    recompute();
                    return null;
                }
                case "clipToRect": {
                    // The flag must arrive as a Boolean; any other type fails at the cast before
                    // conversion.
                    clipToRect((Rect2) (args[0]), ValueConverter.asBoolean((Boolean) (args[1])));
                    return null;
                }
                case "normal": {
                    return normal;
                }
                case "direction": {
                    return direction;
                }
                case "signedDistanceToPoint": {
                    return signedDistanceToPoint((Vector2D) (args[0]));
                }
                case "pointPerpendicularToPoint_____": {
                    return null;
                }
                case "pointPerpendicularToPointInto": {
                    pointPerpendicularToPointInto((Vector2D) (args[0]), (Vector2D) (args[1]));
                    return null;
                }
            }
        }

        return super.invokeMethod(name, args);
    }

    @Override
    public void writeState(PropertyWriter accu) {
        // These names are registered before BaseModel's and cover both points as well as every
        // derived value.
        accu.add("_normal");
        accu.add("_direction");
        accu.add("_constant");
        accu.add("_length");
        accu.add("_p2");
        accu.add("_p1");
        super.writeState(accu);
    }

    /**
     * Setzt die Punkte gemaess den uebergebenen Vektoren und aktualisiert das Liniensegment
     *
     * @param p Vector1
     * @param q Vector2
     */
    public void set(Vector2D p, Vector2D q) {
        // Only the coordinates of p and q are read; the segment never keeps references to them.
        setValues(p.x, p.y, q.x, q.y);
    }
}
