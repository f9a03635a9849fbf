/*
 * Holds six ints in one flat array and reads them as a grid of three per row, so get(row, column)
 * maps to index row * 3 + column. The same array is also reachable through string-keyed property
 * access and by-name method calls, and writeState registers it with the parent's state.
 */
package animation;

public final class IntGrid extends BaseModel {
    /**
     * Layout after construction: index 0 is zero, index 1 is rowNum, and indices 2 to 5 hold v1 to
     * v4 in order.
     */
    private int[] data;

    //--------------------------------------------------------

    public IntGrid(int columnNum, int rowNum, int v1, int v2, int v3, int v4)
    {
        data = new int[6];
        data[0] = 0;
        data[1] = rowNum;
        data[2] = v1;
        data[3] = v2;
        data[4] = v3;
        data[5] = v4;
    }

    public final int get(int row, int column) {
        // Only the array itself limits the indices: get(1, 2) reads index 5 (v4), get(1, 0) reads
        // index 3 (v2), and any index at or past the array length throws
        // ArrayIndexOutOfBoundsException.
        return data[row * 3 + column];
    }

    @Override
    public Object getProperty(String propertyName, boolean throwErrors, boolean forAccessor, boolean accessorOKOnly) {
        if (propertyName == null)
            return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        switch (propertyName)
        {
            case "get":
                return new BoundMethod(this, "get");
            case "data":
                return data;
            default:
                return super.getProperty(propertyName, throwErrors, forAccessor, accessorOKOnly);
        }
    }

    @Override
    public Object setProperty(String propertyName, Object value, boolean isAccessor) {
        if (propertyName == null)
            return super.setProperty(propertyName, value, isAccessor);
        switch (propertyName)
        {
            case "data":
                // Replaces the whole array with the given one, and get then indexes the new array
                // with the same three-per-row rule. A value that is not an int[] throws
                // ClassCastException before the field changes.
                data = (int[])value;
                return value;
            default:
                return super.setProperty(propertyName, value, isAccessor);
        }
    }

    /**
     * Calls a method with the given name.
     * @param propertyName The methos name
     * @param arguments  The list of arguments to the method
     * @return The result of the call
     */
    @Override
    public Object invokeMethod(final String propertyName, Object[] arguments)
    {
        // Both arguments go through ValueConverter.toInt before indexing, and fewer than two
        // arguments throws ArrayIndexOutOfBoundsException.
        if (propertyName == null)
            return super.invokeMethod(propertyName, arguments);
        switch (propertyName)
        {
            case "get":
                return get(ValueConverter.toInt(arguments[0]), ValueConverter.toInt(arguments[1]));
            default:
                return super.invokeMethod(propertyName, arguments);
        }
    }

    @Override
    public void writeState(PropertyWriter writer) {
        writer.addProperty("data");
        super.writeState(writer);
    }

}
