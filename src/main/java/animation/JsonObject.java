package animation;

import java.util.LinkedHashMap;
import java.util.Map;

/** An anonymous object with fields added at run time (Haxe's DynamicObject), as JSON objects are read and written. */
public class JsonObject extends BaseModel {
    private final Map<String, Object> fields = new LinkedHashMap<>();

    /** Fields from parallel arrays: object-valued names and values, then number-valued names and values. */
    public JsonObject(String[] keys, Object[] values, String[] numberKeys, double[] numberValues) {
        for (int i = 0; i < keys.length; i++) {
            fields.put(keys[i], values[i]);
        }
        for (int i = 0; i < numberKeys.length; i++) {
            fields.put(numberKeys[i], numberValues[i]);
        }
    }

    public boolean hasField(String name) {
        return fields.containsKey(name);
    }

    public boolean deleteField(String name) {
        return fields.remove(name) != null;
    }

    @Override
    public Object getProperty(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        if (fields.containsKey(name)) {
            return fields.get(name);
        }
        return isCheck ? ValueConverter.UNDEFINED : null;
    }

    @Override
    public Object setProperty(String name, Object value, boolean handleProperties) {
        fields.put(name, value);
        return value;
    }

    @Override
    public double getNumberProperty(String name, boolean throwErrors, boolean handleProperties) {
        return ValueConverter.toDouble(fields.get(name));
    }

    @Override
    public double setNumberProperty(String name, double value, boolean handleProperties) {
        fields.put(name, value);
        return value;
    }

    @Override
    public void writeState(PropertyWriter names) {
        for (String k : fields.keySet()) {
            names.push(k);
        }
    }

    @Override
    public String toString() {
        JsonWriter w = new JsonWriter(null, null);
        w.write("", this);
        return w.buffer.toString();
    }
}
