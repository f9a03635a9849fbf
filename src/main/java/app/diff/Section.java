/*
 * Mutable record of one section in a sectioned list: its subheader position, how many items it
 * holds and whether it is expanded. A section is built through the constructors or static
 * factories and then updated in place by package-private setters. Equals and hashCode cover all
 * three fields, so a section's hash changes whenever a setter runs. A section therefore must not
 * be mutated while it sits in a hash-based collection.
 */
package app.diff;

class Section {
    private int subheaderPosition;
    private int itemCount;
    private boolean expanded;

    /**
     * The single-argument form starts an empty, expanded section, with count 0 and expanded set to
     * true.
     */
    Section(int subheaderPosition) {
        this(subheaderPosition, 0, true);
    }

    Section(int subheaderPosition, int itemCount, boolean isExpanded) {
        this.subheaderPosition = subheaderPosition;
        this.itemCount = itemCount;
        this.expanded = isExpanded;
    }

    public static Section createExpanded(int subHeaderPosition, int itemCount) {
        return create(subHeaderPosition, itemCount, true);
    }

    public static Section create(int subheaderPosition, int itemCount, boolean expanded) {
        return new Section(subheaderPosition, itemCount, expanded);
    }

    int getItemCount() {
        return itemCount;
    }

    int getSubheaderPosition() {
        return subheaderPosition;
    }

    boolean isExpanded() {
        return expanded;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Section section = (Section) o;

        if (subheaderPosition != section.subheaderPosition) return false;
        if (itemCount != section.itemCount) return false;
        return expanded == section.expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    void setSubheaderPosition(int subheaderPosition) {
        this.subheaderPosition = subheaderPosition;
    }

    @Override
    public int hashCode() {
        int result = subheaderPosition;
        result = 31 * result + itemCount;
        // The flag adds 1 or 0, so two sections that differ only in expansion get hashes one
        // apart.
        result = 31 * result + (expanded ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Section{" +
                "subheaderPosition=" + subheaderPosition +
                ", itemCount=" + itemCount +
                ", isExpanded=" + expanded +
                '}';
    }
}
