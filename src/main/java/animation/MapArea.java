/*
 * Holds the geometry and drawing state of a clickable page region: a hit rectangle or polygon, the
 * vertex array used for drawing, the line width, the colours, and the touch, fill and validity
 * flags. initAreaForRect and initAreaForPoly turn a rectangle or a flat coordinate list into that
 * vertex array; getDrawCommand and getColor tell a renderer how to draw it, and containsPoint
 * hit-tests once valid is set. initDefaults fills the defaults from the application config, and
 * subclasses that use the byte constructor must call it themselves. String-keyed property and
 * invoke overrides expose fields and methods to a binding layer and pass unknown keys to
 * BaseModel.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.graphics.Color;

public class MapArea extends BaseModel {

    /**
     * Vertex list whose layout depends on which init method built it; null when nothing could be
     * built.
     */
    public Vector2D[] area;
    /**
     * Hit rectangle; when non-null, containsPoint uses it instead of area.
     */
    public Rect2 rect;
    /**
     * Gate for containsPoint; false after initDefaults until set by a subclass or setValid.
     */
    public boolean valid;

    /**
     * The config is read first because the three colours come from it. lineWidth 1.8 is not 1, so
     * a default rectangle gets the 24-point strip in initAreaForRect and getDrawCommand returns 4.
     */
    protected static void initDefaults(MapArea mapArea) {
        mapArea.applicationConfig = Application.getConfig();
        mapArea.valid = false;
        mapArea.area = null;

        mapArea.polygon = false;
        mapArea.lineWidth = 1.8;
        mapArea.color = mapArea.applicationConfig.getLinkColor();
        mapArea.activeColor = mapArea.applicationConfig.getLinkActiveColor();
        mapArea.fillRectColor = mapArea.applicationConfig.getFillRectColor();

        mapArea.touchActive = false;
        mapArea.visible = true;

        mapArea.fillRect = false;
    }

    public MapArea() {
        MapArea.initDefaults(this);
    }

    /**
     * Does no initialisation, so a subclass such as LinkArea can run initDefaults exactly once
     * itself.
     */
    public MapArea(byte b) {
    }

    /**
     * Changing lineWidth here does not rebuild area; initAreaForRect must be called again for the
     * new width to show.
     */
    @Override
    public double setNumberProperty(String key, double value, boolean force) {
        if (key != null) {
            switch (key) {
                case "_lineWidth":
                    lineWidth = value;
                    return value;
            }
        }
        return super.setNumberProperty(key, value, force);
    }

    private ApplicationConfig applicationConfig;

    public double lineWidth;
    /**
     * Set to true by a successful initAreaForPoly; it makes getDrawCommand return 2.
     */
    private boolean polygon;
    public boolean touchActive;
    public boolean visible;
    public Color color;
    private Color fillRectColor;
    private Color activeColor;
    private boolean fillRect;

    public void shutdown() {
    }

    public boolean isMap() {
        return true;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * The active colour wins while touched, then the fill colour in fill mode, otherwise the
     * normal link colour.
     */
    public final Color getColor() {
        if (touchActive) return activeColor;
        if (fillRect) return fillRectColor;
        return color;
    }

    public final int countPoints() {
        return area != null ? area.length : 0;
    }

    public final int getDrawCommand() {
        // Returns 2 for polygons and for a width of exactly 1 without fill, the 4-corner outline
        // case of initAreaForRect; the 6-vertex fill quad and the 24-point strip give 4.
        if (polygon) return 2;
        if (lineWidth == 1.0 && !fillRect) return 2;
        return 4;
    }

    /**
     * Rebuilds area from the current rect only when the mode actually changes, and then returns
     * true. A repeat call with the same mode returns false and leaves area alone. Every call logs
     * at warn level.
     */
    public final boolean setFillRect(boolean fillMode) {

        Log.warn("MapArea", "setFillRect " + XmlUtil.stringOf(fillMode));

        if (fillMode != fillRect) {
            fillRect = fillMode;
            initAreaForRect(rect);
            return true;
        }

        fillRect = fillMode;
        return false;
    }

    public final boolean containsPoint(Vector2D pt) {

        // An invalid area never hits. A present rectangle wins over the polygon, so for LinkArea
        // the enlarged hit rect is tested, not the drawn outline.
        if (!isValid()) return false;

        if (rect != null) {
            return rect.contains(pt);
        } else {
            return BaseModel.containsPoint(area, pt);
        }
    }

    /**
     * Reads a flat list x0,y0,x1,y1,... and builds a segment list in which each consecutive pair
     * of entries is one edge. area is cleared first, so any failure leaves it null and
     * LinkArea.checkValid then reports coords missing; polygon is set only on success.
     */
    public final void initAreaForPoly(PropertyWriter values) {

        area = null;
        if (values == null) {
            return;
        }
        int entityCount = values.count;
        if (entityCount <= 0) {
            return;
        }

        // An odd count drops the last value: 7 entries give 3 points.
        int pointCount = (int) (entityCount / 2.0);
        // Example with 8 entries: 4 points, lastIdx 6 and an array of 7 slots filled as p0, p1,
        // p1, p2, p2, p3, p0, giving the edges p0-p1, p1-p2, p2-p3 and p3-p0.
        int lastIdx = (pointCount - 1) * 2;

        // inner points are stored twice, the start point is repeated at the end
        area = new Vector2D[lastIdx + 1];

        // The first point is stored once because it only starts the first edge; the closing slot
        // at the end reuses the same object.
        double valueX = XmlUtil.parseLooseDouble((String) values.getValue(0));
        double valueY = XmlUtil.parseLooseDouble((String) values.getValue(1));
        // A value that cannot be parsed yields NaN, which aborts the whole polygon.
        if (Double.isNaN(valueX) || Double.isNaN(valueY)) {
            Log.debug("LinkArea", "invalid poly coord: " + values.getValue(0) + "," + values.getValue(1));
            area = null;
            return;
        }

        int aidx = 0;
        area[aidx++] = new Vector2D(valueX, valueY);

        // Covers points 1 to pointCount-2; each is stored twice so that it ends one edge and
        // starts the next.
        for (int i = 1; i < pointCount - 1; i++) {

            int vidx = i * 2;
            valueX = XmlUtil.parseLooseDouble((String) values.getValue(vidx));
            valueY = XmlUtil.parseLooseDouble((String) values.getValue(vidx + 1));
            if (Double.isNaN(valueX) || Double.isNaN(valueY)) {
                Log.debug("LinkArea", "invalid poly coord: " + values.getValue(vidx) + "," + values.getValue(vidx + 1));
                area = null;
                return;
            }

            area[aidx++] = new Vector2D(valueX, valueY);
            area[aidx++] = new Vector2D(valueX, valueY);
        }

        // The last point is stored once and then followed by area[0].
        valueX = XmlUtil.parseLooseDouble((String) values.getValue(lastIdx));
        valueY = XmlUtil.parseLooseDouble((String) values.getValue(lastIdx + 1));

        if (Double.isNaN(valueX) || Double.isNaN(valueY)) {
            Log.debug("LinkArea", "invalid poly coord end: " + values.getValue(lastIdx) + "," + values.getValue(lastIdx + 1));
            area = null;
            return;
        }

        area[aidx++] = new Vector2D(valueX, valueY);

        // close the polygon with the start point
        area[aidx++] = area[0];
        polygon = true;

    }

    // create 24 point strip, center line is at rect border center
    public final void initAreaForRect(Rect2 rect) {

        // Picks the layout in a fixed order: no rect clears area, a width of 0 or less gives an
        // empty array, fill mode gives two triangles whatever the width, a width other than 1
        // gives the 24-point strip, and a width of exactly 1 gives the four corners.
        int pointCount = 24;
        this.area = null;

        if (rect == null) {
            Log.warn("MapArea", "initforrect failed - no rect");
            return;
        }

        double left = rect.getLeft();
        double top = rect.getTop();
        double right = rect.getRight();
        double bottom = rect.getBottom();

        // no line width - nothing to draw
        if (this.lineWidth <= 0) {
            // An empty array rather than null, so countPoints returns 0 while LinkArea.checkValid
            // still sees an area.
            this.area = new Vector2D[0];
            return;
        }

        // fill rect -> quad
        if (fillRect) {
            // The triangles (left,bottom),(right,bottom),(left,top) and
            // (left,top),(right,bottom),(right,top) share the diagonal from (left,top) to
            // (right,bottom) and together cover the rect.
            this.area = new Vector2D[6];
            this.area[0] = new Vector2D(left, bottom);
            this.area[1] = new Vector2D(right, bottom);
            this.area[2] = new Vector2D(left, top);

            this.area[3] = new Vector2D(left, top);
            this.area[4] = new Vector2D(right, bottom);
            this.area[5] = new Vector2D(right, top);
            return;
        }

        // draw with lineWidth != 1 -> polyline in strip style
        // enden zusaetzlich mit breite aus rect herausziehen
        if (this.lineWidth != 1) {
            // Several slots reuse the same Vector2D object, e.g. area[3] is area[0]. Example: left
            // 10, bottom 40 and lineWidth 1.8 give area[0] = (8.2, 38.2) and area[1] = (8.2,
            // 41.8).
            this.area = new Vector2D[pointCount];
            this.area[0] = new Vector2D(left - this.lineWidth, bottom - this.lineWidth);
            this.area[1] = new Vector2D(left - this.lineWidth, bottom  + this.lineWidth);
            this.area[2] = new Vector2D(right + this.lineWidth, bottom  + this.lineWidth);
            this.area[3] = this.area[0];
            this.area[4] = this.area[2];
            this.area[5] = new Vector2D(right + this.lineWidth, bottom - this.lineWidth);
            this.area[6] = this.area[5];
            this.area[7] = new Vector2D(right + this.lineWidth, top - this.lineWidth);
            this.area[8] = new Vector2D(right - this.lineWidth, top - this.lineWidth);
            this.area[9] = this.area[8];
            this.area[10] = new Vector2D(right - this.lineWidth, bottom - this.lineWidth);
            this.area[11] = this.area[6];
            this.area[12] = this.area[8];
            this.area[13] = new Vector2D(left - this.lineWidth, top - this.lineWidth);
            this.area[14] = new Vector2D(left - this.lineWidth, top + this.lineWidth);
            this.area[15] = this.area[14];
            this.area[16] = new Vector2D(right - this.lineWidth, top + this.lineWidth);
            this.area[17] = this.area[12];
            this.area[18] = this.area[14];
            this.area[19] = new Vector2D(left - this.lineWidth, bottom - this.lineWidth);
            this.area[20] = new Vector2D(left + this.lineWidth, bottom - this.lineWidth);
            this.area[21] = this.area[14];
            this.area[22] = this.area[20];
            this.area[23] = new Vector2D(left + this.lineWidth, top + this.lineWidth);

            return;
        }

        // Width exactly 1: the four corners, starting at top-left and going on through top-right,
        // bottom-right and bottom-left.
        this.area = new Vector2D[4];
        this.area[0] = new Vector2D(left, top);
        this.area[1] = new Vector2D(right, top);
        this.area[2] = new Vector2D(right, bottom);
        this.area[3] = new Vector2D(left, bottom);

    }

    /**
     * Boolean keys cast the value to Boolean, and the colour, area, rect and config keys cast to
     * their types, so a value of another type throws ClassCastException. Setting _rect or
     * _lineWidth does not rebuild area.
     */
    @Override
    public Object setProperty(String key, Object value, boolean force) {
        if (key != null) {
            switch (key) {
                case "visible":
                    visible = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "touchActive":
                    touchActive = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_lineWidth":
                    lineWidth = ValueConverter.toDouble(value);
                    return value;
                case "_color":
                    color = (Color) value;
                    return value;
                case "_applicationConfig":
                    applicationConfig = (ApplicationConfig) value;
                    return value;
                case "_fillRectColor":
                    fillRectColor = (Color) value;
                    return value;
                case "_activeColor":
                    activeColor = (Color) value;
                    return value;
                case "_polygon":
                    polygon = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_fillRect":
                    fillRect = ValueConverter.toBoolean((Boolean) value);
                    return value;
                case "_area":
                    area = (Vector2D[]) value;
                    return value;
                case "_rect":
                    rect = (Rect2) value;
                    return value;
                case "_valid":
                    valid = ValueConverter.toBoolean((Boolean) value);
                    return value;
            }
        }
        return super.setProperty(key, value, force);
    }

    /**
     * A method name gives a BoundMethod wrapper that later runs through invokeMethod; any other
     * listed name returns the field itself.
     */
    @Override
    public Object getProperty(String key, boolean arg1, boolean arg2, boolean arg3) {
        if (key != null) {
            switch (key) {
                case "getColor":
                    return new BoundMethod(this, "getColor");
                case "shutdown":
                    return new BoundMethod(this, "shutdown");
                case "isMap":
                    return new BoundMethod(this, "isMap");
                case "initAreaForRect":
                    return new BoundMethod(this, "initAreaForRect");
                case "getPoint":
                    return new BoundMethod(this, "getPoint");
                case "setColor":
                    return new BoundMethod(this, "setColor");
                case "isValid":
                    return new BoundMethod(this, "isValid");
                case "initAreaForPoly":
                    return new BoundMethod(this, "initAreaForPoly");
                case "setValid":
                    return new BoundMethod(this, "setValid");
                case "getPoints":
                    return new BoundMethod(this, "getPoints");
                case "getDrawCommand":
                    return new BoundMethod(this, "getDrawCommand");
                case "points":
                    return new BoundMethod(this, "points");
                case "containsPoint":
                    return new BoundMethod(this, "containsPoint");
                case "setLineWidth":
                    return new BoundMethod(this, "setLineWidth");
                case "setFillRect":
                    return new BoundMethod(this, "setFillRect");
                case "_color":
                    return color;
                case "visible":
                    return visible;
                case "touchActive":
                    return touchActive;
                case "_lineWidth":
                    return lineWidth;
                case "_applicationConfig":
                    return applicationConfig;
                case "_fillRectColor":
                    return fillRectColor;
                case "_activeColor":
                    return activeColor;
                case "_polygon":
                    return polygon;
                case "_fillRect":
                    return fillRect;
                case "_area":
                    return area;
                case "_rect":
                    return rect;
                case "_valid":
                    return valid;
            }
        }
        return super.getProperty(key, arg1, arg2, arg3);
    }

    @Override
    public double getNumberProperty(String key, boolean arg1, boolean arg2) {
        if (key != null) {
            switch (key) {
                case "_lineWidth":
                    return lineWidth;
            }
        }
        return super.getNumberProperty(key, arg1, arg2);
    }

    /**
     * getPoint indexes area directly, so area must be non-null and the index must lie in 0 to
     * countPoints()-1. setFillRect returns whether area was rebuilt, and methods without a result
     * end with null.
     */
    @Override
    public Object invokeMethod(String key, Object[] args) {

        boolean callSuper = true;
        if (key != null) {
            switch (key) {
                case "shutdown":
                    shutdown();
                    callSuper = false;
                    break;
                case "isMap":
                    return isMap();
                case "setLineWidth":
                    lineWidth = ValueConverter.toDouble(args[0]);
                    callSuper = false;
                    break;
                case "setFillRect":
                    return setFillRect(ValueConverter.toBoolean((Boolean) args[0]));
                case "initAreaForRect":
                    initAreaForRect((Rect2) args[0]);
                    callSuper = false;
                    break;
                case "points":
                    return countPoints();
                case "getPoint":
                    int index = ValueConverter.toInt(args[0]);
                    return area[index];
                case "getPoints":
                    return area;
                case "initAreaForPoly":
                    initAreaForPoly((PropertyWriter) args[0]);
                    callSuper = false;
                    break;
                case "getDrawCommand":
                    return getDrawCommand();
                case "containsPoint":
                    return containsPoint((Vector2D) args[0]);
                case "setColor":
                    color = (Color) args[0];
                    callSuper = false;
                    break;
                case "getColor":
                    return getColor();
                case "setValid":
                    valid = ValueConverter.toBoolean((Boolean) args[0]);
                    callSuper = false;
                    break;
                case "isValid":
                    return isValid();
            }
        }
        if (callSuper) return super.invokeMethod(key, args);
        return null;
    }

    /**
     * Registers this class's property names before BaseModel's; they match the keys handled by
     * setProperty and getProperty.
     */
    @Override
    public void writeState(PropertyWriter writer) {
        writer.addProperty("_fillRectColor");
        writer.addProperty("_fillRect");
        writer.addProperty("visible");
        writer.addProperty("touchActive");
        writer.addProperty("_applicationConfig");
        writer.addProperty("_activeColor");
        writer.addProperty("_color");
        writer.addProperty("_lineWidth");
        writer.addProperty("_polygon");
        writer.addProperty("_area");
        writer.addProperty("_rect");
        writer.addProperty("_valid");
        super.writeState(writer);
    }
}
