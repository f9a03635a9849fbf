/*
 * Shows annotations in a RecyclerView, grouped under one collapsible subheader per page, on top of
 * a sectioned adapter that inserts subheader rows into a flat item list. The flat itemList
 * supplies both item rows and subheader titles, and a new section starts wherever two neighbouring
 * items have different page ids. Row callbacks from each AnnotationViewHolder are turned back into
 * annotations by rebuilding the visible row layout in getItemAtPosition. Subheader clicks go to
 * the OnItemClickListener, which must be set through setOnItemClickListener before any subheader
 * is clicked.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Bus;
import com.zhukic.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.ArrayList;
import java.util.List;

public class AnnotationsAdapter extends SectionedRecyclerViewAdapter<AnnotationsAdapter.AnnotationSubheaderHolder, AnnotationViewHolder> {
    /**
     * The bus, catalogId, manager and translator are passed unchanged to every item view holder
     * created by this adapter.
     */
    private Bus bus;
    private String catalogId;
    private List<AnnotationListItem> itemList;
    private AnnotationItemListener listener;
    private AnnotationManager manager;
    private OnItemClickListener onItemClickListener;
    private XCoreTranslator xCoreTranslator;

    public interface AnnotationItemListener {
        void onDelete(AnnotationListItem annotationListItem);

        void onMove(AnnotationListItem annotationListItem);

        void onSelect(AnnotationListItem annotationListItem);
    }

    public interface OnItemClickListener {
        void onItemClicked(AnnotationListItem item);

        void onSubheaderClicked(int section);
    }

    static class AnnotationSubheaderHolder extends RecyclerView.ViewHolder {
        ImageView arrow;
        TextView subHeaderText;

        AnnotationSubheaderHolder(View itemView) {
            super(itemView);
            this.subHeaderText = (TextView) itemView.findViewById(R.id.subheaderText);
            this.arrow = (ImageView) itemView.findViewById(R.id.arrow);
        }
    }

    AnnotationsAdapter(List<AnnotationListItem> itemList, AnnotationItemListener listener, XCoreTranslator xCoreTranslator, AnnotationManager manager, String catalogId, Bus bus) {
        this.itemList = itemList;
        this.listener = listener;
        this.xCoreTranslator = xCoreTranslator;
        this.manager = manager;
        this.catalogId = catalogId;
        this.bus = bus;
    }

    // Maps an adapter position, counting one subheader row per page and no item rows for a collapsed page, to its annotation.
    private AnnotationListItem getItemAtPosition(int position) {
        // Builds one key per visible row, in adapter order: "Page <pageId>" for a subheader and
        // "<pageId> <id>" for an item of an expanded page. For example, items A and B on page 1
        // and C on page 2, all expanded, give ["Page 1", "1 A", "1 B", "Page 2", "2 C"], so
        // position 4 resolves to C; with page 1 collapsed the keys are ["Page 1", "Page 2", "2 C"]
        // and position 2 resolves to C.
        ArrayList<String> setHeader = new ArrayList<>();
        for (AnnotationListItem item : this.itemList) {
            if (!setHeader.contains("Page " + item.getPageId())) {
                setHeader.add("Page " + item.getPageId());
            }
            // Because keys are appended in row order, the index of the page key equals that
            // subheader's adapter position, which getSectionIndex turns into the section whose
            // expanded state decides whether the item gets a row.
            if (isSectionExpanded(getSectionIndex(setHeader.indexOf("Page " + item.getPageId())))) {
                setHeader.add(item.getPageId() + " " + item.getId());
            }
        }
        // A subheader position finds no item key, so the method returns null. With duplicate
        // pageId and id pairs, it returns the first matching item.
        String id = setHeader.get(position);
        for (AnnotationListItem item : this.itemList) {
            if (id.equals(item.getPageId() + " " + item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts only annotations, not subheader rows.
     */
    public int getItemSize() {
        return this.itemList.size();
    }

    /**
     * Grouping relies on neighbours, so items of one page form a single section only if they sit
     * next to each other in itemList.
     */
    public boolean onPlaceSubheaderBetweenItems(int position) {
        return !this.itemList.get(position).getPageId().equals(this.itemList.get(position + 1).getPageId());
    }

    void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onBindItemViewHolder(AnnotationViewHolder itemViewHolder, int position) {
        itemViewHolder.bind(this.itemList.get(position));
    }

    public void onBindSubheaderViewHolder(AnnotationSubheaderHolder subHeaderHolder, int position) {
        // The arrow points up for an expanded section and down for a collapsed one.
        if (isSectionExpanded(getSectionIndex(subHeaderHolder.getAdapterPosition()))) {
            subHeaderHolder.arrow.setImageDrawable(ContextCompat.getDrawable(subHeaderHolder.itemView.getContext(), R.drawable.ic_arrow_drop_up_black_24dp));
        } else {
            subHeaderHolder.arrow.setImageDrawable(ContextCompat.getDrawable(subHeaderHolder.itemView.getContext(), R.drawable.ic_arrow_drop_down_black_24dp));
        }
        // The code treats position as an index into itemList and titles the section from that
        // item, falling back to the page id when there is no page name.
        String pageName = this.itemList.get(position).getPageName() != null ? this.itemList.get(position).getPageName() : this.itemList.get(position).getPageId();
        subHeaderHolder.subHeaderText.setText(this.xCoreTranslator.translate("annotation_panel_header_title_prefix") + " " + pageName);
        final AnnotationSubheaderHolder annotationSubheaderHolder = subHeaderHolder;
        subHeaderHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read when the click happens, so it reflects rows that moved
                // after binding. It is the subheader's adapter position, not a section index.
                AnnotationsAdapter.this.onItemClickListener.onSubheaderClicked(annotationSubheaderHolder.getAdapterPosition());
            }
        });
    }

    public AnnotationViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Each callback converts the holder's current adapter position to an annotation before
        // notifying the AnnotationItemListener. Nothing is sent if no listener was given.
        return new AnnotationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.annotation_list_item, parent, false), new AnnotationViewHolder.InteractionListener() {
            public void onDelete(RecyclerView.ViewHolder viewHolder) {
                // Only delete skips holders that no longer have an adapter position, such as a row
                // already removed.
                if (AnnotationsAdapter.this.listener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    AnnotationsAdapter.this.listener.onDelete(AnnotationsAdapter.this.getItemAtPosition(viewHolder.getAdapterPosition()));
                }
            }

            public void onMove(RecyclerView.ViewHolder viewHolder) {
                if (AnnotationsAdapter.this.listener != null) {
                    AnnotationsAdapter.this.listener.onMove(AnnotationsAdapter.this.getItemAtPosition(viewHolder.getAdapterPosition()));
                }
            }

            public void onSelect(RecyclerView.ViewHolder viewHolder) {
                if (AnnotationsAdapter.this.listener != null) {
                    AnnotationsAdapter.this.listener.onSelect(AnnotationsAdapter.this.getItemAtPosition(viewHolder.getAdapterPosition()));
                }
            }
        }, this.xCoreTranslator, this.manager, this.catalogId, this.bus);
    }

    public AnnotationSubheaderHolder onCreateSubheaderViewHolder(ViewGroup parent, int viewType) {
        return new AnnotationSubheaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.annotation_subheader_item, parent, false));
    }
}
