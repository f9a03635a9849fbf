/*
 * Groups one vertex's position, texture coordinate and colour, and exposes them through
 * string-keyed get and set. writeState registers all three before the parent's state.
 */
package animation;

import de.syritia.blaetterkatalog.xcore.graphics.Color;

public final class VertexAttributes extends BaseModel {
    /**
     * The fields have no initial values, so each is null until it is set.
     */
    public Vector3D position;
    public Vector2D texcoord;
    public Color color;

    @Override
    public Object getProperty(String propertyName, boolean throwErrors, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "position":
                return position;
            case "texcoord":
                return texcoord;
            case "color":
                return color;
            default:
                return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        }
    }

    /**
     * Each value is cast to the field's type, so a wrong type throws ClassCastException and the
     * field keeps its old value. A null value is stored as null.
     */
    @Override
    public Object setProperty(String propertyName, Object value, boolean isAccessor) {
        if (propertyName == null)
            return super.setProperty(propertyName, value, isAccessor);
        switch (propertyName)
        {
            case "position":
                position = (Vector3D)value;
                return value;
            case "texcoord":
                texcoord = (Vector2D)value;
                return value;
            case "color":
                color = (Color)value;
                return value;
            default:
                return super.setProperty(propertyName, value, isAccessor);
        }
    }

    @Override
    public void writeState(PropertyWriter writer) {
        writer.addProperty("color");
        writer.addProperty("texcoord");
        writer.addProperty("position");
        super.writeState(writer);
    }

}
