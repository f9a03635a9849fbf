/*
 * Stores a timestamped 2D point and exposes both fields through name-keyed property accessors. Any
 * other name, or a null name, is passed to BaseModel. The numeric setter and getter handle only
 * timestamp, while the generic ones also handle point. writeState lists both names ahead of the
 * base class's state.
 */
package animation;

public final class PointSample extends BaseModel {
    public Vector2D point;
    public int timestamp;
    @Override
    public final double setNumberProperty(String name, double value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "timestamp":
                    // The cast truncates toward zero, so 2.9 stores 2, yet the caller gets back
                    // the unconverted 2.9.
                    this.timestamp = (int)value;
                    return value;
            }
        }
        return super.setNumberProperty(name, value, checkReadOnly);
    }
    @Override
    public final Object setProperty(String name, Object value, boolean checkReadOnly) {
        if (name != null) {
            switch (name) {
                case "point":
                    // A non-null value that is not a Vector2D makes this cast throw
                    // ClassCastException.
                    this.point = (Vector2D)value;
                    return value;
                case "timestamp":
                    this.timestamp = ValueConverter.toInt(value);
                    return value;
            }
        }
        return super.setProperty(name, value, checkReadOnly);
    }
    @Override
    public final Object getProperty(String name, boolean checkCallable, boolean newCallable, boolean checkEnumerable) {
        if (name != null) {
            switch (name) {
                case "point":
                    return this.point;
                case "timestamp":
                    // The int is autoboxed to an Integer here.
                    return this.timestamp;
            }
        }
        return super.getProperty(name, checkCallable, newCallable, checkEnumerable);
    }
    @Override
    public final double getNumberProperty(String name, boolean checkCallable, boolean newCallable) {
        if (name != null) {
            switch (name) {
                case "timestamp":
                    return this.timestamp;
            }
        }
        return super.getNumberProperty(name, checkCallable, newCallable);
    }
    @Override
    public final void writeState(PropertyWriter state) {
        // Only the property names are written, timestamp first and then point, before the base
        // class adds its own.
        state.write("timestamp");
        state.write("point");
        super.writeState(state);
    }
}
