/*
 * Base for named items with a selection flag, where identity rests on the name alone.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog.model2;

abstract public class SelectableItem {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The selected flag is ignored, and the check is instanceof SelectableItem, so subclasses
     * compare across types: a ShelfType and a TargetGroup both named "X" are equal, whatever their
     * selection state.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectableItem)) return false;

        SelectableItem that = (SelectableItem) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null name hashes to 0, and selected plays no part.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Opens with no brace and ends with one; subclasses prepend their own name and an opening
        // brace.
        return "mName='" + name + '\'' + ", mSelected=" + selected + '}';
    }
}
