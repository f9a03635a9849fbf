package animation;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The engine's dynamic array (Haxe's Array), also the list the field names are written into
 * ({@link BaseModel#writeState}). {@code length}, {@code size} and {@code count} are one value under
 * the names the callers use; the several append names all push.
 */
public class PropertyWriter {
    public int length;
    public int size;
    public int count;
    private Object[] items;

    public PropertyWriter() {
        this.items = new Object[4];
    }

    /** Wraps the given elements (Haxe's Array.ofNative). */
    public PropertyWriter(Object[] elements) {
        this.items = elements == null ? new Object[4] : Arrays.copyOf(elements, Math.max(4, elements.length), Object[].class);
        setLength(elements == null ? 0 : elements.length);
    }

    private void setLength(int n) {
        this.length = n;
        this.size = n;
        this.count = n;
    }

    private void ensure(int n) {
        if (n > items.length) {
            items = Arrays.copyOf(items, Math.max(n, items.length * 2));
        }
    }

    /** Appends and returns the new length. */
    public int push(Object value) {
        ensure(length + 1);
        items[length] = value;
        setLength(length + 1);
        return length;
    }

    public int add(Object value) {
        return push(value);
    }

    public int addProperty(Object value) {
        return push(value);
    }

    public int p(Object value) {
        return push(value);
    }

    public int registerKey(Object value) {
        return push(value);
    }

    public int write(Object value) {
        return push(value);
    }

    public int writeProperty(Object value) {
        return push(value);
    }

    public int addKey(Object value) {
        return push(value);
    }

    public int declare(Object value) {
        return push(value);
    }

    public int register(Object value) {
        return push(value);
    }

    public int writeName(Object value) {
        return push(value);
    }

    /** The element at i, or null outside the array. */
    public Object get(int i) {
        return i >= 0 && i < length ? items[i] : null;
    }

    /** The same as {@link #get(int)}. */
    public Object getValue(int i) {
        return get(i);
    }

    /** Stores at i, growing the array (with nulls) when i is past the end. */
    public Object set(int i, Object value) {
        if (i < 0) {
            return value;
        }
        if (i >= length) {
            ensure(i + 1);
            setLength(i + 1);
        }
        items[i] = value;
        return value;
    }

    public int size() {
        return length;
    }

    /** Removes and returns the last element, or null. */
    public Object pop() {
        if (length == 0) {
            return null;
        }
        Object v = items[length - 1];
        items[length - 1] = null;
        setLength(length - 1);
        return v;
    }

    /** Inserts at the front. */
    public void unshift(Object value) {
        ensure(length + 1);
        System.arraycopy(items, 0, items, 1, length);
        items[0] = value;
        setLength(length + 1);
    }

    /** Removes len elements from pos (negative pos counts from the end) and returns them. */
    public PropertyWriter splice(int pos, int len) {
        if (len < 0) {
            return new PropertyWriter();
        }
        if (pos < 0) {
            pos = Math.max(0, length + pos);
        }
        if (pos > length) {
            pos = length;
        }
        if (pos + len > length) {
            len = length - pos;
        }
        PropertyWriter removed = new PropertyWriter(Arrays.copyOfRange(items, pos, pos + len));
        System.arraycopy(items, pos + len, items, pos, length - pos - len);
        for (int i = length - len; i < length; i++) {
            items[i] = null;
        }
        setLength(length - len);
        return removed;
    }

    /** Removes the first element equal to value; true when one was found. */
    public boolean remove(Object value) {
        int i = indexOf(value);
        if (i < 0) {
            return false;
        }
        splice(i, 1);
        return true;
    }

    public int indexOf(Object value) {
        for (int i = 0; i < length; i++) {
            if (ValueConverter.equalValues(items[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public void sort(Comparator<Object> comparator) {
        Arrays.sort(items, 0, length, comparator);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                b.append(',');
            }
            b.append(ValueConverter.toStringValue(items[i]));
        }
        return b.append(']').toString();
    }
}
