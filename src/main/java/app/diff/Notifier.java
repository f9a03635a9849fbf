/*
 * Immutable value describing one list change notification: a kind of change plus a start position
 * and item count. Instances are made only through the static factories. Single-item variants
 * delegate to the range variants with a count of 1, and all of them funnel into the private create
 * method. Equals and hashCode compare all three fields, so identical notifications collapse to one
 * entry in hash-based sets.
 */
package app.diff;

class Notifier {

    private final NotifyType type;
    private final int positionStart;
    private final int itemCount;

    private Notifier(NotifyType type, int positionStart, int itemCount) {
        this.type = type;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
    }

    private static Notifier create(NotifyType type, int positionStart, int itemCount) {
        return new Notifier(type, positionStart, itemCount);
    }

    /**
     * A whole-data-set change carries no range, so start and count are both 0 and every such
     * notifier is equal to every other.
     */
    public static Notifier dataSetChanged() {
        return Notifier.create(NotifyType.ALL_DATA_CHANGED, 0, 0);
    }

    /**
     * Shorthand for one position: itemChanged(5) yields CHANGED at 5 with count 1, equal to
     * rangeChanged(5, 1).
     */
    public static Notifier itemChanged(int positionStart) {
        return rangeChanged(positionStart, 1);
    }

    public static Notifier rangeChanged(int positionStart, int itemCount) {
        return create(NotifyType.CHANGED, positionStart, itemCount);
    }

    public static Notifier itemInserted(int positionStart) {
        return rangeInserted(positionStart, 1);
    }

    public static Notifier rangeInserted(int positionStart, int itemCount) {
        return create(NotifyType.INSERTED, positionStart, itemCount);
    }

    public static Notifier itemRemoved(int positionStart) {
        return rangeRemoved(positionStart, 1);
    }

    public static Notifier rangeRemoved(int positionStart, int itemCount) {
        return create(NotifyType.REMOVED, positionStart, itemCount);
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain Notifier.
        if (o == null || getClass() != o.getClass()) return false;

        Notifier that = (Notifier) o;

        if (positionStart != that.positionStart) return false;
        if (itemCount != that.itemCount) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, using the 31 multiplier, so equal
        // notifiers always hash alike.
        int result = type.hashCode();
        result = 31 * result + positionStart;
        result = 31 * result + itemCount;
        return result;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getPositionStart() {
        return positionStart;
    }

    public NotifyType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "Notifier{" +
                "type=" + type +
                ", positionStart=" + positionStart +
                ", itemCount=" + itemCount +
                '}';
    }

    enum NotifyType {
        ALL_DATA_CHANGED,
        CHANGED,
        INSERTED,
        REMOVED
    }
}
