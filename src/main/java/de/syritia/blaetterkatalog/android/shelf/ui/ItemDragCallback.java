/*
 * Item animator for the shelf list that keeps DefaultItemAnimator's add, remove and move
 * animations but ends every change animation at once.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public class ItemDragCallback extends DefaultItemAnimator {

    // Finishes change events at once instead of animating them
    @Override
    public boolean animateChange(
            final RecyclerView.ViewHolder source,
            final RecyclerView.ViewHolder target,
            final RecyclerView.ItemAnimator.ItemHolderInfo sourceHolder,
            final RecyclerView.ItemAnimator.ItemHolderInfo targetHolder)
    {
        this.dispatchChangeFinished(source,true);
        // The same holder can be passed as both source and target, and it is then finished only
        // once.
        if (source != target) {
            this.dispatchChangeFinished(target,false);
        }

        return false;
    }

}
