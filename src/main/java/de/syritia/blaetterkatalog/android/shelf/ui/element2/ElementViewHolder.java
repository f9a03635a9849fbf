/*
 * RecyclerView holder that only wraps the item view and adds no state or binding logic.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.element2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ElementViewHolder extends RecyclerView.ViewHolder {
    public ElementViewHolder(View itemView) {
        super(itemView);
    }
}
