/*
 * Tells a SortedList of Issue items how to order and compare them, handing both jobs to the given
 * DatedItemComparator, while the superclass passes the resulting change events on to the
 * RecyclerView adapter.
 */
package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.DatedItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Issue;

public class ContentItemCallback extends SortedListAdapterCallback<Issue> {
    private final DatedItemComparator comparator;

    public ContentItemCallback(RecyclerView.Adapter adapter, DatedItemComparator itemComparator) {
        super(adapter);
        this.comparator = itemComparator;
    }

    @Override
    public boolean areContentsTheSame(Issue oldItem, Issue newItem) {
        // Contents count as unchanged only when the comparator reports no difference.
        return !comparator.differs(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Issue oldItem, Issue newItem) {
        // Identity uses equals, so an equal item with changed contents gets a change event instead
        // of a removal and insertion.
        return oldItem.equals(newItem);
    }

    @Override
    public int compare(Issue oldItem, Issue newItem) {
        return comparator.compare(oldItem, newItem);
    }
}
