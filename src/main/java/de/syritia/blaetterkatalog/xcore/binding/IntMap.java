/*
 * Keeps a set of integer ids as the keys of a HashMap whose values are all empty strings, so
 * putting an id twice stores it once.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.HashMap;

public class IntMap {
    HashMap<Integer, String> nativeMap;
    public IntMap() {
        nativeMap = new HashMap<Integer, String>();
    }

    public static IntMap create() {
        return new IntMap();
    }

    /**
     * Copies the keys into a new IntArray in the HashMap's iteration order, which is not insertion
     * or numeric order; an empty map gives an IntArray of length zero.
     */
    public IntArray getList() {
        IntArray list = new IntArray(nativeMap.size());
        int counter = 0;
        for(Integer i: nativeMap.keySet()) {
            list.set(counter, i);
            counter++;
        }
        return list;
    }

    public void put(int id) {
        nativeMap.put(id, "");
    }
}
