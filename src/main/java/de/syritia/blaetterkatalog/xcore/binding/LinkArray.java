/*
 * List of StringMap entries backed by an ArrayList, with a static factory, append, indexed get and
 * set, and size.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class LinkArray {
    private ArrayList<StringMap> array;

    public LinkArray(int size) {
        // The size is only the initial capacity: the list starts empty, so set on any index before
        // enough add calls throws IndexOutOfBoundsException.
        array = new ArrayList<StringMap>(size);
    }

    public static LinkArray create(int size) {
        return new LinkArray(size);
    }

    public void add(StringMap map) {
        array.add(map);
    }

    public StringMap get(int index) {
        return array.get(index);
    }

    public void set(int index, StringMap value) {
        array.set(index, value);
    }

    public int size() {
        return array.size();
    }
}
