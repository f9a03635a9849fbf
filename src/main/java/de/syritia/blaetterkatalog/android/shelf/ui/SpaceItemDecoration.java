/*
 * RecyclerView decoration that adds a fixed gap on the leading edge of items in a linear list, and
 * optionally before the first item and after the last. Vertical lists use top and bottom;
 * horizontal lists use left and right.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final boolean includeStart;
    private final boolean includeEnd;

    public SpaceItemDecoration(int spacing) {
        this(spacing, false, false);
    }

    private int orientationOf(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException("SpaceItemDecoration can only be used with a LinearLayoutManager.");
        } else {
            return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }
    }

    private int itemCount(RecyclerView parent) {
        return parent.getAdapter().getItemCount();
    }

    public SpaceItemDecoration(int spacing, boolean includeStart, boolean includeEnd) {
        this.spacing = spacing;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Zero or negative spacing leaves the offsets exactly as the superclass set them.
        if (this.spacing <= 0) {
            return;
        }

        // Every item at layout position 1 or higher gets the leading gap, and position 0 gets it
        // only with includeStart. With spacing 8, three vertical items and no flags, the tops are
        // 0, 8 and 8.
        if ((includeStart && parent.getChildLayoutPosition(view) < 1) || parent.getChildLayoutPosition(view) >= 1) {
            if (orientationOf(parent) == LinearLayoutManager.VERTICAL) {
                outRect.top = spacing;
            } else {
                outRect.left = spacing;
            }
        }
        // The last item is found by adapter position against the adapter's count, so an adapter
        // has to be attached. That item then gets the trailing gap.
        if (includeEnd && parent.getChildAdapterPosition(view) == itemCount(parent) - 1) {
            if (orientationOf(parent) == LinearLayoutManager.VERTICAL) {
                outRect.bottom = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }
}
