/*
 * Orders and compares Issue objects by group. compare first splits each pair by Issue.isSimple on
 * both sides. Simple issues rank by count, and a non-simple issue goes after the simple issue
 * whose id its parent matches. Non-simple issues of one group sort newest first.
 * differsInGroupOrder is the group test that both the ordering and differs rely on; differs
 * reports whether two issues differ in any field it checks.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import java.util.Comparator;

public class DatedItemComparator implements Comparator<Issue> {

    /**
     * Reached only when the first issue is non-simple and the second simple. In the same group the
     * first goes after (1). Otherwise the first's parent count is ranked against the second's
     * count: parent count 2 against count 5 gives -3, so the first comes before.
     */
    private int compareNullableLevel(Issue firstIssue, Issue secondIssue) {
        return !differsInGroupOrder(firstIssue, secondIssue) ? 1 : firstIssue.getParent() == null ? 1
                : firstIssue.getParent().getCount() - secondIssue.getCount();
    }

    /**
     * Both issues are non-simple here. Across groups the parents' counts decide. Inside one group
     * a missing date sorts last, and the second date is compared against the first so that later
     * dates come first.
     */
    private int compareDates(Issue firstIssue, Issue secondIssue) {
        return differsInGroupOrder(firstIssue, secondIssue) ? compareLevels(firstIssue.getParent(), secondIssue.getParent()) :
                firstIssue.getDate() == null ? secondIssue.getDate() != null ? 1 : 0
                        : secondIssue.getDate() == null ? -1 : secondIssue.getDate().compareTo(firstIssue.getDate()) != 0 ? secondIssue.getDate().compareTo(firstIssue.getDate()) : 0;
    }

    /**
     * Mirror of compareNullableLevel for a simple first issue. In its own group it goes before the
     * non-simple one (-1); otherwise its count is ranked against the other's parent count.
     */
    private int compareLevelsReversed(Issue firstIssue, Issue secondIssue) {
        return !differsInGroupOrder(firstIssue, secondIssue) ? -1 : secondIssue.getParent() == null ? -1
                : firstIssue.getCount() - secondIssue.getParent().getCount();
    }

    /**
     * Ascending by count: counts 3 and 5 give -2, so the count-3 issue comes first.
     */
    private int compareLevels(Issue firstIssue, Issue secondIssue) {
        final int result = firstIssue.getCount() - secondIssue.getCount();
        return result;
    }

    private boolean differsByFlag(Issue firstIssue, Issue secondIssue) {
        return firstIssue.getIndex() != secondIssue.getIndex();
    }

    private boolean differsByName(Issue firstIssue, Issue secondIssue) {
        return firstIssue.isRead() != secondIssue.isRead();
    }

    private boolean differsByLabel(Issue firstIssue, Issue secondIssue) {
        return firstIssue.getType() == null ? secondIssue.getType() != null : !firstIssue.getType().equals(secondIssue.getType());
    }

    private boolean differsByDate(Issue firstIssue, Issue secondIssue) {
        return firstIssue.getDate() == null ? secondIssue.getDate() != null : !firstIssue.getDate().equals(secondIssue.getDate());
    }

    private boolean differsByIdentifier(Issue firstIssue, Issue secondIssue) {
        // When the first id counts as empty under StringUtils.isEmpty, the two differ only if the
        // second id does not; otherwise the ids are matched with equals.
        return StringUtils.isEmpty(firstIssue.getId()) ? StringUtils.isNotEmpty(secondIssue.getId()) : !firstIssue.getId().equals(secondIssue.getId());
    }

    private boolean differsByPriority(Issue firstIssue, Issue secondIssue) {
        return firstIssue.isVisible() != secondIssue.isVisible();
    }

    /**
     * A group is identified by a simple issue's own id or by a non-simple issue's parent id.
     */
    private boolean differsInGroupOrder(Issue firstIssue, Issue secondIssue) {
        boolean differs = false;
        if (Issue.isSimple(firstIssue) || Issue.isSimple(secondIssue)) {
            if (Issue.isSimple(firstIssue) && Issue.isSimple(secondIssue)) {
                differs = differsByIdentifier(firstIssue, secondIssue);
            } else if (!Issue.isSimple(firstIssue)) {
                // Only the second issue is simple here, so the first's parent is matched against
                // the second itself; a missing parent counts as a different group.
                differs = firstIssue.getParent() == null || differsByIdentifier(firstIssue.getParent(), secondIssue);
            } else if (Issue.isSimple(firstIssue)) {
                differs = secondIssue.getParent() == null || differsByIdentifier(firstIssue, secondIssue.getParent());
            }
        } else if (firstIssue.getParent() == null) {
            differs = secondIssue.getParent() != null;
        } else if (secondIssue.getParent() == null) {
            differs = true;
        } else {
            differs = differsByIdentifier(firstIssue.getParent(), secondIssue.getParent());
        }
        return differs;
    }

    private boolean differsByLevel(Issue firstIssue, Issue secondIssue) {
        return firstIssue.getCount() != secondIssue.getCount();
    }

    private boolean differsByOwner(Issue firstIssue, Issue secondIssue) {
        return StringUtils.isEmpty(firstIssue.getTitle()) ? StringUtils.isNotEmpty(secondIssue.getTitle()) : !firstIssue.getTitle().equals(secondIssue.getTitle());
    }

    @Override
    public int compare(Issue firstIssue, Issue secondIssue) {
         // A null first argument gives 1 and a null second gives -1; equal issues give 0 before
         // any field is read.
         return firstIssue == null ? 1 : secondIssue == null ? -1 : firstIssue.equals(secondIssue) ? 0 : !Issue.isSimple(firstIssue) && !Issue.isSimple(secondIssue) ? compareDates(firstIssue, secondIssue)
                : Issue.isSimple(firstIssue) && Issue.isSimple(secondIssue) ? compareLevels(firstIssue, secondIssue)
                : !Issue.isSimple(firstIssue) ? compareNullableLevel(firstIssue, secondIssue)
                : Issue.isSimple(firstIssue) ? compareLevelsReversed(firstIssue, secondIssue)
                : 0;
    }

    /**
     * A change check rather than an ordering: both null means no difference, and a single null or
     * a simple/non-simple mismatch means different.
     */
    public boolean differs(Issue firstIssue, Issue secondIssue) {
        boolean differ = false;
        if (firstIssue == null) {
            differ = secondIssue != null;
        } else if (secondIssue == null) {
            differ = true;
        } else if (Issue.isSimple(firstIssue) && !Issue.isSimple(secondIssue) ||
                !Issue.isSimple(firstIssue) && Issue.isSimple(secondIssue)) {
            differ = true;
        }
        else {
            // Each check runs only while no difference has been found, so the first differing
            // field decides the result.
            if (!differ) differ = differsByIdentifier(firstIssue, secondIssue);
            if (!differ) differ = differsInGroupOrder(firstIssue, secondIssue);
            if (!differ) differ = differsByDate(firstIssue, secondIssue);
            if (!differ) differ = differsByFlag(firstIssue, secondIssue);
            if (!differ) differ = differsByLabel(firstIssue, secondIssue);
            if (!differ) differ = differsByOwner(firstIssue, secondIssue);
            if (!differ) differ = differsByPriority(firstIssue, secondIssue);
            if (!differ) differ = differsByName(firstIssue, secondIssue);
            if (!differ) differ = differsByLevel(firstIssue, secondIssue);
        }
        return differ;
    }
}
