/*
 * Ordered, growable list of pages that appends, reads by position and reports its size. getArray
 * hands out the live backing list, so changes made through it show up here too.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import java.util.ArrayList;

public class PageArray {


    private ArrayList<Page> array = new ArrayList<>();

    public static PageArray create() {
        return new PageArray();
    }

    public void shutdown() {
    }


    public void add(Page page) {
        array.add(page);
    }


    /**
     * Unboxes the index, so null throws, and an out-of-range position throws from the list.
     */
    public Page get(Integer i) {
        return array.get(i);
    }

    public int size() {
        return array.size();
    }

    public ArrayList<Page> getArray() {
        return array;
    }
}
