/*
 * Stand-in for Realm (in-memory, for running the app under Robolectric).
 * An object seen through its field names (as in migrations), backed by a map of field values.
 */
package io.realm;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicRealmObject extends RealmObject {

    private final transient String className;
    private final transient Map<String, Object> values = new LinkedHashMap<>();

    DynamicRealmObject(String className) {
        this.className = className;
    }

    @SuppressWarnings("unchecked")
    public <E> E get(String fieldName) {
        return (E) values.get(fieldName);
    }

    public String getString(String fieldName) {
        return (String) values.get(fieldName);
    }

    /** The int value; throws like Realm when the field holds null. */
    public int getInt(String fieldName) {
        Object v = values.get(fieldName);
        if (!(v instanceof Number)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' of '" + className + "' holds no number: " + v);
        }
        return ((Number) v).intValue();
    }

    @SuppressWarnings("unchecked")
    public RealmList<DynamicRealmObject> getList(String fieldName) {
        Object v = values.get(fieldName);
        if (v == null) {
            v = new RealmList<DynamicRealmObject>();
            values.put(fieldName, v);
        }
        return (RealmList<DynamicRealmObject>) v;
    }

    public void setString(String fieldName, String value) {
        values.put(fieldName, value);
    }

    public void setDate(String fieldName, Date value) {
        values.put(fieldName, value);
    }
}
