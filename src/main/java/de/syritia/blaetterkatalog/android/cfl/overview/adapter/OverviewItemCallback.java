package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedListAdapterCallback;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;

/**
 * Tells a SortedList of Entity items how to order and compare them, handing both jobs to the given
 * ItemComparator, while the superclass passes change events on to the RecyclerView adapter.
 */
public class OverviewItemCallback extends SortedListAdapterCallback<Entity> {
    private final ItemComparator comparator;

    public OverviewItemCallback(RecyclerView.Adapter adapter, ItemComparator itemComparator) {
        super(adapter);
        this.comparator = itemComparator;
    }

    @Override
    public boolean areContentsTheSame(Entity oldItem, Entity newItem) {
        // Contents are unchanged only when the comparator finds no difference.
        return !comparator.differs(oldItem, newItem);
    }

    @Override
    public boolean areItemsTheSame(Entity oldItem, Entity newItem) {
        // Identity uses equals, so an equal item with new contents is updated in place.
        return oldItem.equals(newItem);
    }

    @Override
    public int compare(Entity oldItem, Entity newItem) {
        return comparator.compare(oldItem, newItem);
    }
}
