/*
 * Exposes three fields through string-keyed property access. The typed setters and getters match a
 * key first by its hash code and then by equals. They handle "polygon", "polygon_count" and
 * "polygon_edge_index" here and pass every other key, including null, to the BaseModel overrides.
 * The number variants touch only the count, and writeState names the three keys before the
 * parent's own.
 */
package animation;

public final class GridEdge extends BaseModel {
    /**
     * Both arrays start with two empty slots; setProperty replaces the array object itself rather
     * than filling these slots.
     */
    public MeshIndexData[] polygons = new MeshIndexData[2];
    public int polygonCount;
    public int[] polygonEdgeIndices = new int[2];

    @Override
    public final double setNumberProperty(String str, double d, boolean handleProperties) {
        // The hash comparison only skips the string compare for keys that cannot match, and equals
        // decides; the double is narrowed by a cast, so 2.9 stores 2.
        if (str != null && str.hashCode() == 191346122 && str.equals("polygon_count")) {
            this.polygonCount = (int) d;
            return d;
        }
        return super.setNumberProperty(str, d, handleProperties);
    }

    @Override
    public final Object setProperty(String str, Object obj, boolean handleProperties) {
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -397519558) {
                if (hashCode != 191346122) {
                    if (hashCode == 338907125 && str.equals("polygon_edge_index")) {
                        // The cast throws ClassCastException when the value is not an int array,
                        // before the field changes.
                        this.polygonEdgeIndices = (int[]) obj;
                        return obj;
                    }
                } else if (str.equals("polygon_count")) {
                    // Unlike the numeric setter, this path converts an arbitrary object through
                    // ValueConverter.
                    this.polygonCount = ValueConverter.toInt(obj);
                    return obj;
                }
            } else if (str.equals("polygon")) {
                this.polygons = (MeshIndexData[]) obj;
                return obj;
            }
        }
        return super.setProperty(str, obj, handleProperties);
    }

    @Override
    public final Object getProperty(String str, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        if (str != null) {
            int hashCode = str.hashCode();
            if (hashCode != -397519558) {
                if (hashCode != 191346122) {
                    if (hashCode == 338907125 && str.equals("polygon_edge_index")) {
                        return this.polygonEdgeIndices;
                    }
                } else if (str.equals("polygon_count")) {
                    return Integer.valueOf(this.polygonCount);
                }
            } else if (str.equals("polygon")) {
                return this.polygons;
            }
        }
        return super.getProperty(str, throwErrors, isCheck, handleProperties);
    }

    @Override
    public final double getNumberProperty(String str, boolean throwErrors, boolean handleProperties) {
        if (str != null && str.hashCode() == 191346122 && str.equals("polygon_count")) {
            return (double) this.polygonCount;
        }
        return super.getNumberProperty(str, throwErrors, handleProperties);
    }

    @Override
    public final void writeState(PropertyWriter propertyWriter) {
        propertyWriter.writeProperty("polygon_edge_index");
        propertyWriter.writeProperty("polygon");
        propertyWriter.writeProperty("polygon_count");
        super.writeState(propertyWriter);
    }
}
