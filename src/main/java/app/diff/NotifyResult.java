/*
 * Holds a de-duplicated, insertion-ordered collection of Notifier values built from a list by the
 * static factories. Because Notifier has value equality, identical notifications in the input list
 * are kept once, at their first position.
 */
package app.diff;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class NotifyResult {
    private final LinkedHashSet<Notifier> notifiers;

    private NotifyResult(LinkedHashSet<Notifier> notifiers) {
        this.notifiers = notifiers;
    }

    public static NotifyResult ofNotifier(Notifier notifier) {
        return of(Collections.singletonList(notifier));
    }

    public static NotifyResult of(List<Notifier> notifiers) {
        return new NotifyResult(new LinkedHashSet<>(notifiers));
    }

    public static NotifyResult empty() {
        return of(Collections.emptyList());
    }

    /**
     * Returns the internal set itself, so changes made through it alter this result.
     */
    public Set<Notifier> getNotifiers() {
        return notifiers;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NotifyResult that = (NotifyResult) o;

        // Set equality ignores order, so two results holding the same notifiers in different
        // orders are equal.
        return notifiers.equals(that.notifiers);

    }

    @Override
    public int hashCode() {
        return notifiers.hashCode();
    }

    @Override
    public String toString() {
        return "NotifyResult{" +
                "notifiers=" + notifiers +
                '}';
    }
}
