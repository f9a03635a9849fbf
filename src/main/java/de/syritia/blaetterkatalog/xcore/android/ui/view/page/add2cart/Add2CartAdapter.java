/*
 * A RecyclerView adapter that shows a list of strings, one row each, inflated from
 * add_2_cart_list_item. Each row's holder reports a selection to an interaction listener. That
 * listener looks up the string at the holder's current adapter position and forwards it to the
 * optional Add2CartListItemListener. setAdd2CartItemList swaps the list reference and redraws
 * every row.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;

class Add2CartAdapter extends RecyclerView.Adapter<Add2CartViewHolder> {

    private ArrayList<String> itemList;
    private final Add2CartListItemListener listener;

    public Add2CartAdapter(ArrayList<String> itemList,
            @Nullable Add2CartListItemListener listener) {
        this.itemList = itemList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // itemList must be non-null, since its size is read directly.
        return itemList.size();
    }

    public void setAdd2CartItemList(ArrayList<String> itemList) {
        this.itemList = itemList;
        // No diff is computed, so every visible row is rebound against the new list.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(Add2CartViewHolder holder, int position) {
        holder.bind(itemList.get(position));
    }

    @Override
    public Add2CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.add_2_cart_list_item, parent, false);

        return new Add2CartViewHolder(view, new Add2CartViewHolder.InteractionListener() {

            @Override
            public void onSelect(RecyclerView.ViewHolder viewHolder) {
                // With no listener, selections are silently ignored.
                if (listener != null) {
                    // The position is read at tap time, so after a list swap the string comes from
                    // the current list.
                    listener.onSelect(
                            itemList.get(viewHolder.getAdapterPosition()));
                }
            }
        });
    }

    public interface Add2CartListItemListener {

        void onSelect(String cartItem);
    }
}
