package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter for the target group selector view.
 */
public class TargetGroupAdapter extends RecyclerView.Adapter<TargetGroupAdapter.TargetGroupViewHolder> {

    private TargetGroupAdapter.TargetGroupItem selectedItem;
    private TargetGroupItem previousItem;
    private final TargetGroupAdapter.SelectionHandler selectionHandler;
    private final List<TargetGroupAdapter.TargetGroupItem> items;

    /**
     * @param targetGroups A list of target groups.
     * @param targetGroupHandler The handler which gets called on selection.
     */
    public TargetGroupAdapter(@NonNull List<? extends CatalogGroup> targetGroups, OnTargetGroupSelectedListener targetGroupHandler) {
        items = new ArrayList<>(targetGroups.size());
        for (CatalogGroup language : targetGroups) {
            items.add(new TargetGroupItem(language));
        }
        this.selectionHandler = new TargetGroupAdapter.SelectionHandler(targetGroupHandler);
    }

    private void deselectItem(TargetGroupItem item) {
        if (item.isSelected()) {
            item.setSelected(false);
            int index = items.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index);
            }
        }
    }

    private void selectItem(TargetGroupItem item) {
        if (!item.isSelected()) {
            item.setSelected(true);
            int index = items.indexOf(item);
            if (index > -1) {
                notifyItemChanged(index);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull TargetGroupAdapter.TargetGroupViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    /**
     * Handler to get the selection back from the viewholder.
     */
    private class SelectionHandler {
        private final OnTargetGroupSelectedListener handler;

        public SelectionHandler(OnTargetGroupSelectedListener handler) {
            this.handler = handler;
        }

        public void onSelected(TargetGroupItem selection) {
            // remove visible marker from old item.
            if (selectedItem != null) {
                previousItem = selectedItem;
                deselectItem(selectedItem);
            }
            // set new selected item.
            TargetGroupAdapter.this.selectedItem = selection;
            // mark new selected item.
            selectItem(selectedItem);
            handler.onTargetGroupChanged(selectedItem.getTargetGroup(), previousItem != null ? previousItem.getTargetGroup() : null);
        }
    }

    @Override
    public TargetGroupAdapter.TargetGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_target_group, parent, false);
        return new TargetGroupAdapter.TargetGroupViewHolder(v, selectionHandler);
    }

    /**
     * Set the selected target group in the adapter.
     * @param language the target group to select
     */
    public void setSelectedTargetGroup(CatalogGroup language) {
        if (selectedItem != null) {
            previousItem = selectedItem;
            deselectItem(selectedItem);
        }
        selectedItem = null;
        for (TargetGroupItem item : items) {
            if (item.getTargetGroup() == language) {
                selectedItem = item;
                selectItem(selectedItem);
            }
        }
    }

    /**
     * A target group item for the adapter that holds the target group and its selection state.
     */
    static final class TargetGroupItem {

        private final CatalogGroup targetGroup;

        private boolean selected = false;

        public TargetGroupItem(CatalogGroup targetGroup) {
            this.targetGroup = targetGroup;
        }

        public CatalogGroup getTargetGroup() {
            return targetGroup;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * The ViewHolder maps the items to a view.
     */
    static final class TargetGroupViewHolder extends RecyclerView.ViewHolder {
        private TargetGroupAdapter.TargetGroupItem item;

        private View itemContainer, checkMark;
        private TextView label;

        /**
         * @param itemView  Link the ViewHolder with the catalog view item in the recyclerview and
         *                  set it as clickable.
         * @param handler A call back to get the selection back to the activity.
         */
        public TargetGroupViewHolder(View itemView, TargetGroupAdapter.SelectionHandler handler) {
            super(itemView);
            itemContainer = itemView.findViewById(R.id.item_container);
            label = itemView.findViewById(R.id.group_label);
            checkMark = itemView.findViewById(R.id.check_mark);

            itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handler != null) {
                        handler.onSelected(item);
                    }
                }
            });
        }

        public void bind(TargetGroupAdapter.TargetGroupItem item) {
            this.item = item;

            label.setText(item.getTargetGroup().getName());
            checkMark.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The interface for callbacks that means the target group was changed from the adapter side.
     * Hands back the newly selected target group as argument.
     */
    public interface OnTargetGroupSelectedListener {
        /**
         * Callback which gets called when a selection is made.
         */
        void onTargetGroupChanged(CatalogGroup selectedTargetGroup, CatalogGroup formerTargetGroup);
    }
}
