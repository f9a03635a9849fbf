/*
 * Turns an ordered list of points into a triangle mesh for a thick polyline. build walks the
 * points pairwise and calls buildSegment for each segment, passing the following point, or null
 * for the last segment. buildSegment appends vertex positions and index triples to the MeshShape
 * and returns how many vertices it placed at the segment's end. started, normal and lastFlip carry
 * the join state from one segment to the next; build resets them first, so segments must be
 * processed in order within one build. Joins are mitered with a clamped length or beveled, and a
 * "square" cap extends both ends by half the thickness.
 */
package animation;

/**
 * Erzeugt aus einer Punktfolge ein Dreiecksnetz fuer eine Linie mit Dicke (Stroke)
 *
 */
public final class StrokeBuilder extends BaseModel {
    /**
     * True, sobald erste Line bearbeitet wurde
     * False, wenn neuer Run wartet
     */
    private boolean started = false;
    /**
     * Flip des vorherigen Schrittes (für Dreiecks-Stitching)
     */
    private int lastFlip = -1;
    /**
     * Aktuelle Normale
     */
    private Vector2D normal = null;
    /**
     * Dicke der Linien
     */
    public double thickness = 1;
    /**
     * maximale Gehrungslaenge
     */
    private double miterLimit = 10;
    /**
     * Helper fuer Gehrungs-Berechnung
     */
    private MiterComputer util = new MiterComputer();
    /**
     * Vector, der die Richtung der berechneten Gehrung enthaelt
     */
    private Vector2D miter = new Vector2D(0, 0);
    /**
     * Tangente an der Ecke (normierte Summe von lineA und lineB)
     */
    private Vector2D tangent = new Vector2D(0, 0);
    /**
     * Vector zum Abspeichern der direction zwischen dem Punkt am Index  i  und i + 1
     */
    private Vector2D lineB = new Vector2D(0, 0);
    /**
     * Vector zum Abspeichern der direction zwischen dem Punkt am Index  i - 1  und i
     */
    private Vector2D lineA = new Vector2D(0, 0);
    /**
     * Verschobener Start- bzw. Endpunkt bei quadratischem Cap
     */
    private Vector2D capEnd = new Vector2D(0, 0);
    /**
     * Gibt den cap-Style an ("square" verlaengert die Enden)
     */
    private String cap;
    /**
     * Gibt den Ecken-Stil an, ausgewertet werden bevel und miter
     */
    private String join;
    /**
     * Hilfsvektor
     */
    private Vector2D tmp = new Vector2D(0, 0);

    /**
     * StrokeBuilder
     *
     * @param miterLimit    maximale Gehrungslaenge
     * @param miterMinRatio wird nicht verwendet
     * @param join          Ecken-Stil
     * @param cap           cap-Style
     */
    public StrokeBuilder(double miterLimit, double miterMinRatio, String join, String cap) {
        // thickness is set to 20 here, whatever the field initializer says. It can be changed
        // later through setThickness or the _thickness property.
        this.miterLimit = miterLimit;
        this.thickness = 20;
        this.join = join;
        this.cap = cap;
    }

    // _seg
    private int buildSegment(MeshShape target, int vertexBase, Vector2D v0, Vector2D v1, Vector2D v2, double halfThickness) {
        // vertexBase is the index of the first of the two vertices already emitted at v0. The
        // first segment places that pair in the started branch below; later segments get it from
        // the previous call.
        Vector2D pa = v0;
        Vector2D pb = v1;
        PropertyWriter outCells = target.cells;
        PropertyWriter outPositions = target.positions;

        int vc = vertexBase;
        boolean isSquare = ValueConverter.areEqual(cap, "square");
        boolean isBevel = ValueConverter.areEqual(join, "bevel");

        // intermediate Berechnungen

        MiterComputer.direction(lineA, v1, v0);
        if (null == normal) normal = MiterComputer.normal(new Vector2D(0, 0), lineA);

        // Only the first segment emits start vertices; later segments reuse the pair left at the
        // previous corner.
        if (!started) {
            started = true;

            if (isSquare) {
                // A square cap pulls the start back by halfThickness against the segment
                // direction. Reusing capEnd for the end cap is fine, because extrusions stores
                // copies.
                Vector2D.setToSumScaled(capEnd, v0, lineA, -halfThickness);
                pa = capEnd;
            }

            // bei Anfang: erste Stroke-Komponente bestimmen
            extrusions(outPositions, pa, normal, halfThickness);
        }

        // erstes Dreieck des Segmentes
        outCells.add(new IntTriple(vc, ++vc, ++vc));


        // The triple above evaluates vc left to right, so it is (vertexBase, vertexBase+1,
        // vertexBase+2). It leaves vc at vertexBase+2, the index of the first vertex this call
        // adds at v1.
        int vc_inc;

        // Two-point example with lastFlip -1: the start pair is 0 and 1, the first triangle is
        // (0,1,2), the end pair is 2 and 3, the closing triangle is (2,1,3), and the call returns
        // 2.
        if (null == v2) {
            // ENDE

            // letzter Punkt: Ende abschliessen
            MiterComputer.normal(normal, lineA);

            if (isSquare) {
                Vector2D.setToSumScaled(capEnd, v1, lineA, halfThickness);
                pb = capEnd;
            }

            // The end pair is spread along the normal of the last segment, which was recomputed in
            // place just above. A square cap first moves the end forward by halfThickness along
            // lineA.
            extrusions(outPositions, pb, normal, halfThickness);

            // add triangles
            IntTriple lastTriangle = lastFlip == 1 ? new IntTriple(vc - 2, vc, vc + 1) : new IntTriple(vc, vc - 1, vc + 1);
            outCells.add(lastTriangle);
            vc_inc = 2;
        } else {
            // MITTE

            MiterComputer.direction(lineB, v2, v1);
            double len = util.computeMiter(tangent, miter, lineA, lineB, halfThickness);
            if (len > miterLimit) len = miterLimit;
            // flip records which side of the current normal the tangent lies on: -1 if their dot
            // product is negative, otherwise 1.
            int flip = (Vector2D.dotProduct(tangent, normal) < 0 ? -1 : 1);
            // Bevel applies whenever join is "bevel". For "miter" it applies when the already
            // clamped length divided by halfThickness exceeds miterLimit.
            boolean shouldBevel = isBevel || (ValueConverter.areEqual(join, "miter") && len / halfThickness > miterLimit);

            // A bevel emits three vertices at v1: one offset along the old normal, one along the
            // miter, and one along the next segment's normal, with flip choosing the side. The two
            // triangles connect them to the previous pair.
            if (shouldBevel) {
                // V0
                Vector2D.setToSumScaled(tmp, v1, normal, -halfThickness * flip);

                outPositions.add(tmp.copy());
                // V1
                Vector2D.setToSumScaled(tmp, v1, miter, len * flip);

                outPositions.add(tmp.copy());

                // add 2 triangles
                IntTriple t1 = lastFlip != -flip ? new IntTriple(vc - 2, vc, vc + 1) : new IntTriple(vc, vc - 1, vc + 1);
                // t2 spans the two new vertices and the one placed after the normal update below.
                IntTriple t2 = new IntTriple(vc, vc + 1, vc + 2);

                // flip triangles if line flipped
                outCells.add(t1);
                outCells.add(t2);

                // bevel node
                MiterComputer.normal(tmp, lineB);
                // normal now follows lineB, so the next segment starts from the outgoing
                // direction; tmp is then reused for V2.
                Vector2D.assign(normal, tmp);

                // V2
                Vector2D.setToSumScaled(tmp, v1, tmp, -halfThickness * flip);
                outPositions.add(tmp.copy());
                vc_inc = 3;
            } else {
                // next two points in our join
                extrusions(outPositions, v1, miter, len);

                // A miter join places exactly two vertices at v1, offset by ±len along the miter,
                // and these become the start pair of the next segment.
                IntTriple lastTriangle = lastFlip == 1 ? new IntTriple(vc - 2, vc, vc + 1) : new IntTriple(vc, vc - 1, vc + 1);
                outCells.add(lastTriangle);
                vc_inc = 2;

                // The miter becomes the normal for the next segment. flip is forced to -1, so the
                // next segment's closing triangle uses the (vc, vc-1, vc+1) order.
                Vector2D.assign(normal, miter);
                flip = -1;
            }
            // lastFlip is stored only on this middle path; an end segment leaves it unchanged.
            lastFlip = flip;
        }

        return vc_inc;
    }

    // build
    public MeshShape build(PropertyWriter points) {

        MeshShape out = new MeshShape();
        // Fewer than two points give an empty mesh and leave the join state untouched.
        int l = points.count;

        if (l <= 1)
            return out;

        int vc = 0; // vertex count
        // The reset makes each build independent of the previous one. Without it, the start
        // vertices would be skipped and the old normal reused.
        lastFlip = -1;
        started = false;
        normal = null;

        for (int i = 1; i < l; i++) {
            Vector2D curPoint = (Vector2D) points.get(i);
            Vector2D lastPoint = (Vector2D) points.get(i - 1);
            // The last iteration passes null, so buildSegment closes the stroke instead of
            // building a join.
            Vector2D nextPoint = i < points.count - 1 ? (Vector2D) points.get(i + 1) : null;

            // Inside the loop i < points.count holds, so halfThickness is thickness / 2, for
            // example 10 for the constructor's 20.
            double halfThickness = (i < points.count ? thickness : (points.count - i) / 0.0 * thickness) / 2;

            int vc_inc = buildSegment(out, vc, lastPoint, curPoint, nextPoint, halfThickness);
            // vc advances by the vertices placed at the segment's end. After a miter it points at
            // both new vertices; after a bevel it skips V0 and points at V1 and V2. Either way it
            // indexes the pair the next segment starts from.
            vc += vc_inc;

        }
        return out;
    }

    // extrusions
    // Hilfsfunktion: fuegt die um -dist und +dist entlang miter verschobenen Punkte hinzu
    private void extrusions(PropertyWriter points, Vector2D point, Vector2D miter, double dist) {
        // The minus side is added first, and the triangle index patterns depend on that order.
        // Copies are stored because tmp is overwritten by the next computation.
        Vector2D.setToSumScaled(tmp, point, miter, -dist);
        points.add(tmp.copy());
        Vector2D.setToSumScaled(tmp, point, miter, dist);
        points.add(tmp.copy());

    }

    @Override
    public double setNumberProperty(String property, double value, boolean aggregateChanges) {
        // _lastFlip is truncated to an int.
        if (property != null) {
            switch (property) {
                case "_thickness": {
                    thickness = value;
                    return value;
                }
                case "_miterLimit": {
                    miterLimit = value;
                    return value;
                }
                case "_lastFlip": {
                    lastFlip = (int) value;
                    return value;
                }
            }
        }

        return super.setNumberProperty(property, value, aggregateChanges);
    }

    @Override
    public Object setProperty(String property, Object value, boolean aggregateChanges) {
        // Vector cases replace the object reference. buildSegment writes into these objects in
        // place, so a vector assigned here is modified by the next build.
        if (property != null) {
            switch (property) {
                case "_thickness": {
                    thickness = ValueConverter.asDouble(value);
                    return value;
                }
                case "_miterLimit": {
                    miterLimit = ValueConverter.asDouble(value);
                    return value;
                }
                case "_join": {
                    join = ValueConverter.asString(value);
                    return value;
                }
                case "_cap": {
                    cap = ValueConverter.asString(value);
                    return value;
                }
                case "_started": {
                    started = ValueConverter.asBoolean((Boolean) (value));
                    return value;
                }
                case "_lastFlip": {
                    lastFlip = ValueConverter.asInt(value);
                    return value;
                }
                case "_normal": {
                    normal = (Vector2D) (value);
                    return value;
                }
                case "util": {
                    util = (MiterComputer) (value);
                    return value;
                }
                case "miter": {
                    miter = (Vector2D) (value);
                    return value;
                }
                case "tangent": {
                    tangent = (Vector2D) (value);
                    return value;
                }
                case "lineA": {
                    lineA = (Vector2D) (value);
                    return value;
                }
                case "lineB": {
                    lineB = (Vector2D) (value);
                    return value;
                }
                case "capEnd": {
                    capEnd = (Vector2D) (value);
                    return value;
                }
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
                // Internal vectors are returned by reference; "_seg" is the name under which
                // buildSegment is exposed.
                case "_thickness": {
                    return thickness;
                }
                case "_miterLimit": {
                    return miterLimit;
                }
                case "_join": {
                    return join;
                }
                case "_cap": {
                    return cap;
                }
                case "_started": {
                    return started;
                }
                case "_lastFlip": {
                    return lastFlip;
                }
                case "_normal": {
                    return normal;
                }
                case "util": {
                    return util;
                }
                case "miter": {
                    return miter;
                }
                case "tangent": {
                    return tangent;
                }
                case "lineA": {
                    return lineA;
                }
                case "lineB": {
                    return lineB;
                }
                case "capEnd": {
                    return capEnd;
                }
                case "tmp": {
                    return tmp;
                }
                case "build":
                    return new BoundMethod(this, "build");
                case "setThickness":
                    return new BoundMethod(this, "setThickness");
                case "extrusions":
                    return new BoundMethod(this, "extrusions");
                case "_seg":
                    return new BoundMethod(this, "_seg");
            }
        }

        return super.getProperty(property, defaultValue, nativeMethodCall, subscriptElement);
    }

    @Override
    public double getNumberProperty(String property, boolean throwWhenNaN, boolean returnNanForUnconvertibleValues) {
        if (property != null) {
            switch (property) {
                case "_thickness":
                    return thickness;
                case "_miterLimit":
                    return miterLimit;
                case "_lastFlip":
                    return lastFlip;
            }
        }
        return super.getNumberProperty(property, throwWhenNaN, returnNanForUnconvertibleValues);
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        // setThickness assigns thickness directly. "_seg" runs buildSegment against whatever join
        // state is currently carried and returns the vertex increment.
        if (name != null) {
            switch (name) {
                case "build": {
                    return build((PropertyWriter) (args[0]));
                }
                case "_seg": {
                    return buildSegment((MeshShape) (args[0]), ValueConverter.asInt(args[1]), (Vector2D) (args[2]), (Vector2D) (args[3]), (Vector2D) (args[4]), ValueConverter.asDouble(args[5]));
                }
                case "setThickness": {
                    thickness = ValueConverter.asDouble(args[0]);
                    return null;
                }
                case "extrusions": {
                    extrusions((PropertyWriter) (args[0]), (Vector2D) (args[1]), (Vector2D) (args[2]), ValueConverter.asDouble(args[3]));
                    return null;
                }
            }
        }

        return super.invokeMethod(name, args);
    }

    @Override
    public void writeState(PropertyWriter accu) {
        // Both the join state and the scratch vectors are registered, matching the names the
        // accessors above handle.
        accu.add("_started");
        accu.add("_lastFlip");
        accu.add("_normal");
        accu.add("_cap");
        accu.add("_join");
        accu.add("_thickness");
        accu.add("_miterLimit");
        accu.add("util");
        accu.add("miter");
        accu.add("tangent");
        accu.add("lineB");
        accu.add("lineA");
        accu.add("capEnd");
        accu.add("tmp");
        super.writeState(accu);
    }
}
