/*
 * Pairs an int index with a PageImage point, where index -1 or a null point marks the pair as
 * unset, and exposes both through BaseModel's string-keyed access. Reads and writes use the names
 * "_i" for the index and "_pi" for the point. Method names return BoundMethod wrappers from
 * getProperty, while invokeMethod runs the matching Java method directly. Any name not matched
 * here, including null, is passed on to BaseModel.
 */
package animation;

/**
 * Paar aus Index und Punkt
 *
 */
public final class IndexedPoint extends BaseModel {
    /**
     * Index (erstes Element), -1 wenn ungueltig
     */
    public int index;

    /**
     * der Punkt
     */
    public PageImage point;

    /**
     * Starts in the same state clear() produces, so valid() is false until set, copyFrom or the
     * property setters fill both parts.
     */
    public IndexedPoint() {
        index = -1;
        point = null;
    }

    /**
     * Setzt den Index und den Punkt
     *
     * @param i index
     * @param p point
     */
    public void set(int i, PageImage p) {
        index = i;
        point = p;
    }

    /**
     * Setzt den Index auf -1 und den point auf null
     */
    public void clear() {
        index = -1;
        point = null;
    }

    /**
     * Gibt zurueck, ob Index und Punkt valide sind.
     */
    public boolean valid() {
        // Both parts are required: index 3 with a null point is invalid, as is index -1 with a
        // point; index 0 counts as valid.
        return index >= 0 && null != point;
    }

    @Override
    public String toString() {
        return "First: " + index + "  " + point;
    }

    @Override
    public double setNumberProperty(String property, double value, boolean aggregateChanges) {
        // Only "_i" is numeric here; the int cast truncates toward zero, so 2.9 stores 2 and -0.5
        // stores 0, yet the original double is returned.
        if (property != null) {
            switch (property) {
                case "_i": {
                    index = (int) value;
                    return value;
                }
            }
        }

        return super.setNumberProperty(property, value, aggregateChanges);
    }

    @Override
    public Object setProperty(String property, Object value, boolean aggregateChanges) {
        if (property != null) {
            switch (property) {
                case "_i": {
                    index = ValueConverter.asInt(value);
                    return value;
                }
                case "_pi": {
                    // A null value is accepted and leaves the pair invalid; a value of another
                    // type fails the cast.
                    point = (PageImage) (value);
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
                case "_i": {
                    return index;
                }
                case "_pi": {
                    return point;
                }
                // Each name listed here has a case of the same name in invokeMethod.
                case "clear":
                    return new BoundMethod(this, "clear");
                case "set":
                    return new BoundMethod(this, "set");
                case "copyFrom":
                    return new BoundMethod(this, "copyFrom");
                case "valid":
                    return new BoundMethod(this, "valid");
                case "setFirst":
                    return new BoundMethod(this, "setFirst");
                case "first":
                    return new BoundMethod(this, "first");
                case "second":
                    return new BoundMethod(this, "second");
                case "toString":
                    return new BoundMethod(this, "toString");
            }
        }

        return super.getProperty(property, defaultValue, nativeMethodCall, subscriptElement);
    }

    @Override
    public double getNumberProperty(String property, boolean throwWhenNaN, boolean returnNanForUnconvertibleValues) {
        if (property != null) {
            switch (property) {
                case "_i":
                    return index;
            }
        }
        return super.getNumberProperty(property, throwWhenNaN, returnNanForUnconvertibleValues);
    }

    @Override
    public Object invokeMethod(String name, Object[] args) {
        if (name != null) {
            switch (name) {
                // The cases read args by position without checking its length, so set needs two
                // entries, and copyFrom and setFirst need one each.
                case "clear": {
                    clear();
                    return null;
                }
                case "set": {
                    set(ValueConverter.asInt(args[0]), (PageImage) (args[1]));
                    return null;
                }
                case "copyFrom": {
                    copyFrom((IndexedPoint) (args[0]));
                    return null;
                }
                case "valid": {
                    return valid();
                }
                case "setFirst": {
                    // Unlike set, setFirst changes only the index and keeps the current point.
                    index = ValueConverter.asInt(args[0]);
                    return null;
                }
                // first and second read the index and the point, the same values as "_i" and
                // "_pi".
                case "first": {
                    return index;
                }
                case "second": {
                    return point;
                }
                case "toString": {
                    return toString();
                }
            }
        }

        return super.invokeMethod(name, args);
    }

    @Override
    public void writeState(PropertyWriter accu) {
        // Lists both stored property names before BaseModel adds its own.
        accu.add("_pi");
        accu.add("_i");
        super.writeState(accu);
    }

    /**
     * Kopiert Index und Punkt aus f
     *
     * @param f Quelle
     */
    public void copyFrom(IndexedPoint f) {
        // Only the reference is copied, so afterwards both pairs point to the same PageImage
        // object; a null f fails here.
        index = f.index;
        point = f.point;
    }
}
