/*
 * Fixed-length int array with get, set and size; its length is set once by the constructor or the
 * create factory.
 */
package de.syritia.blaetterkatalog.xcore.binding;

public class IntArray {
    private int[] array;

    public IntArray(int size) {
        // Elements start at zero, and an index outside 0..size-1 throws
        // ArrayIndexOutOfBoundsException in get and set.
        array = new int[size];
    }

    public static IntArray create(int size) {
        return new IntArray(size);
    }

    public int get(int index) {
        return array[index];
    }

    public void set(int index, int value) {
        array[index] = value;
    }

    public int size() {
        return array.length;
    }
}
