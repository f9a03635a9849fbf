// Stand-in for com.zhukic.sectionedrecyclerview.SectionedRecyclerViewAdapter (zhukic Sectioned-RecyclerView 1.2.x),
// not served by any registry here. Only the members the sources call: the abstract callbacks
// (onPlaceSubheaderBetweenItems, getItemSize, onCreate/onBind Item/Subheader ViewHolder), getItemCount,
// getSectionIndex, isSectionExpanded, expandSection, collapseSection.
// The adapter lists the subclass's items with a subheader row before each section: a section starts at item 0
// and after every item i for which onPlaceSubheaderBetweenItems(i) is true. A collapsed section shows only its
// subheader. Sections are computed from the items when first needed and again after notifyDataSetChanged().
package com.zhukic.sectionedrecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionedRecyclerViewAdapter<SH extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_SUBHEADER = -1;
    protected static final int TYPE_ITEM = -2;

    /** One section: where its subheader is in the adapter, its first item in the item list, how many items. */
    private static final class Section {
        int subheaderPosition;
        final int firstItemPosition;
        final int itemCount;
        boolean expanded = true;

        Section(int firstItemPosition, int itemCount) {
            this.firstItemPosition = firstItemPosition;
            this.itemCount = itemCount;
        }

        int shownItems() {
            return expanded ? itemCount : 0;
        }
    }

    private List<Section> sections;

    public SectionedRecyclerViewAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // the items may be different now: the sections are found again (expanded states kept by index)
                computeSections();
            }
        });
    }

    /** Whether a subheader goes between item {@code position} and item {@code position + 1}. */
    public abstract boolean onPlaceSubheaderBetweenItems(int position);

    /** The number of items (without subheaders). */
    public abstract int getItemSize();

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract SH onCreateSubheaderViewHolder(ViewGroup parent, int viewType);

    /** Binds the item at {@code itemPosition} of the item list. */
    public abstract void onBindItemViewHolder(VH holder, int itemPosition);

    /** Binds a subheader; {@code nextItemPosition} is the item-list position of the section's first item. */
    public abstract void onBindSubheaderViewHolder(SH subheaderHolder, int nextItemPosition);

    private List<Section> sections() {
        if (sections == null) {
            computeSections();
        }
        return sections;
    }

    private void computeSections() {
        List<Section> previous = sections;
        List<Section> result = new ArrayList<>();
        int size = getItemSize();
        int start = 0;
        for (int i = 0; i < size; i++) {
            if (i == size - 1 || onPlaceSubheaderBetweenItems(i)) {
                result.add(new Section(start, i + 1 - start));
                start = i + 1;
            }
        }
        if (previous != null) {
            for (int i = 0; i < result.size() && i < previous.size(); i++) {
                result.get(i).expanded = previous.get(i).expanded;
            }
        }
        sections = result;
        updateSubheaderPositions();
    }

    private void updateSubheaderPositions() {
        int position = 0;
        for (Section section : sections) {
            section.subheaderPosition = position;
            position += 1 + section.shownItems();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Section section : sections()) {
            count += 1 + section.shownItems();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        Section section = sections().get(getSectionIndex(adapterPosition));
        return section.subheaderPosition == adapterPosition ? TYPE_SUBHEADER : TYPE_ITEM;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_SUBHEADER
                ? onCreateSubheaderViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        Section section = sections().get(getSectionIndex(adapterPosition));
        if (section.subheaderPosition == adapterPosition) {
            onBindSubheaderViewHolder((SH) holder, section.firstItemPosition);
        } else {
            int itemPosition = section.firstItemPosition + (adapterPosition - section.subheaderPosition - 1);
            onBindItemViewHolder((VH) holder, itemPosition);
        }
    }

    /** The index of the section that shows the row at {@code adapterPosition} (its subheader or one of its items). */
    public int getSectionIndex(int adapterPosition) {
        List<Section> all = sections();
        for (int i = 0; i < all.size(); i++) {
            Section section = all.get(i);
            if (adapterPosition >= section.subheaderPosition
                    && adapterPosition <= section.subheaderPosition + section.shownItems()) {
                return i;
            }
        }
        throw new IndexOutOfBoundsException("No section at adapter position " + adapterPosition
                + " (item count " + getItemCount() + ")");
    }

    public boolean isSectionExpanded(int sectionIndex) {
        return sections().get(sectionIndex).expanded;
    }

    public void expandSection(int sectionIndex) {
        Section section = sections().get(sectionIndex);
        if (section.expanded) {
            return;
        }
        section.expanded = true;
        updateSubheaderPositions();
        notifyItemChanged(section.subheaderPosition);
        notifyItemRangeInserted(section.subheaderPosition + 1, section.itemCount);
    }

    public void collapseSection(int sectionIndex) {
        Section section = sections().get(sectionIndex);
        if (!section.expanded) {
            return;
        }
        section.expanded = false;
        updateSubheaderPositions();
        notifyItemChanged(section.subheaderPosition);
        notifyItemRangeRemoved(section.subheaderPosition + 1, section.itemCount);
    }
}
