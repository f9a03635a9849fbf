/*
 * Stores a page marker's label, color and page index as string fields of a Realm-persisted object.
 * Public getters and setters forward to realmGet and store methods that access the fields, and
 * copy duplicates all three values into a new instance.
 */
package de.syritia.blaetterkatalog.android.cfl.data.model;

import io.realm.RealmObject;

public class PageMarkRecord extends RealmObject {

    private String label;
    private String color;
    /**
     * The page index is held as a String, and nothing in this class checks that it is numeric.
     */
    private String  pageIndex;

    public String getLabel() {
        return realmGetLabel();
    }

    public String getColor() {
        return realmGetColor();
    }

    public String getPageIndex() {
        return realmGetPageIndex();
    }

    public void setLabel(String label) {
        storeLabel(label);
    }

    public void setColor(String color) {
        storeColor(color);
    }

    public void setPageIndex(String pageIndex) {
        storePageIndex(pageIndex);
    }

    /**
     * Returns a new unmanaged record with color, page index and label copied. Later changes to
     * either object do not reach the other's fields.
     */
    public PageMarkRecord copy() {

        PageMarkRecord copy = new PageMarkRecord();
        copy.setColor(getColor());
        copy.setPageIndex(getPageIndex());
        copy.setLabel(getLabel());

        return copy;
    }

    public String realmGetLabel() {
        return label;
    }

    public String realmGetColor() {
        return color;
    }

    public void storeLabel(String label) {
        this.label = label;
    }

    public void storeColor(String color) {
        this.color = color;
    }

    public void storePageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String realmGetPageIndex() {
        return pageIndex;
    }
    
}
