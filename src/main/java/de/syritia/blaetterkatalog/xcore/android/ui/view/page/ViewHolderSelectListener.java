/*
 * Callback interface that receives a RecyclerView view holder when it is selected.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderSelectListener {

    void onSelect(RecyclerView.ViewHolder viewHolder);
}
