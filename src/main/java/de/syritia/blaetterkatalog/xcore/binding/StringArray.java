package de.syritia.blaetterkatalog.xcore.binding;

public class StringArray {
    private String[] array;

    public StringArray(int size) {
        array = new String[size];
    }

    public String get(int index) {
        return array[index];
    }

    public void set(int index, String value) {
        array[index] = value;
    }

    public int size() {
        return array.length;
    }
}
