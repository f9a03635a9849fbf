package animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map of the engine (Haxe's StringMap and IntMap): string or int keys, insertion order kept.
 * {@code set}/{@code put} and {@code exists}/{@code containsKey} are the same operations.
 */
public class AdditionalData {
    private final Map<Object, Object> map = new LinkedHashMap<>();
    /** Number of entries. */
    public int length;

    /** The value for the key, or null. */
    public Object get(Object key) {
        return map.get(key);
    }

    public void set(Object key, Object value) {
        map.put(key, value);
        length = map.size();
    }

    public void put(Object key, Object value) {
        set(key, value);
    }

    public boolean exists(Object key) {
        return map.containsKey(key);
    }

    public boolean containsKey(Object key) {
        return exists(key);
    }

    /** Removes the key; true when it was there. */
    public boolean remove(Object key) {
        boolean had = map.containsKey(key);
        map.remove(key);
        length = map.size();
        return had;
    }

    /** A snapshot of the keys. */
    public List<Object> keyList() {
        return new ArrayList<>(map.keySet());
    }

    /** A snapshot of the values. */
    public List<Object> valueList() {
        return new ArrayList<>(map.values());
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
