/*
 * Realm-persisted record of one shelf element: name, label, path, page range, type and a selected
 * flag. Each public getter or setter forwards to a realm-prefixed accessor of the same property,
 * and only those accessors touch the fields, so a change to how a field is read or written belongs
 * there. No field carries @PrimaryKey, so Realm allows several rows with identical values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Class to store shelf-item-informations in realm.
 */
@SuppressWarnings("unused")
public class ElementRealm extends RealmObject {

    private String name;
    private String label;
    private String path;
    /**
     * Kept as an opaque string; setPageRange stores it as given, without parsing or range checks.
     */
    private String pageRange;
    private String type;
    /**
     * A new object starts unselected, since a boolean field is false until setSelected runs.
     */
    private boolean selected;

    public ElementRealm() {
        /*
         * Lets a Realm proxy set up its object context.
         */
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public void setPath(String path) {
        realmSetPath(path);
    }

    public void setPageRange(String pageRange) {
        realmSetPageRange(pageRange);
    }

    public String getType() {
        return realmGetType();
    }

    public String getLabel() {
        return realmGetLabel();
    }

    public String getName() {
        return realmGetName();
    }

    public String getPath() {
        return realmGetPath();
    }

    public String getPageRange() {
        return realmGetPageRange();
    }

    public boolean isSelected() {
        return realmGetSelected();
    }

    public void setSelected(boolean selected) {
        realmSetSelected(selected);
    }

    public void setType(String type) {
        realmSetType(type);
    }

    public void setLabel(String label) {
        realmSetLabel(label);
    }

    public void setName(String name) {
        realmSetName(name);
    }

    /**
     * getName, getPath and the other public accessors return exactly what these methods return, so
     * both forms see the same value.
     */
    public String realmGetName() {
        return name;
    }

    public String realmGetPath() {
        return path;
    }

    public String realmGetType() {
        return type;
    }

    public String realmGetPageRange() {
        return pageRange;
    }

    public String realmGetLabel() {
        return label;
    }

    public boolean realmGetSelected() {
        return selected;
    }

    public void realmSetSelected(boolean selected) {
        this.selected = selected;
    }

    public void realmSetType(String type) {
        this.type = type;
    }

    public void realmSetLabel(String label) {
        this.label = label;
    }

    public void realmSetName(String name) {
        this.name = name;
    }

    public void realmSetPath(String path) {
        this.path = path;
    }

    public void realmSetPageRange(String pageRange) {
        this.pageRange = pageRange;
    }
}
