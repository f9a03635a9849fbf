/*
 * A LinearLayoutManager that behaves like its parent except during layout. There, an
 * IndexOutOfBoundsException is logged through Timber instead of crashing the app. The constructors
 * only forward to the matching superclass constructors.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

public final class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public  WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation,
            boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public  WrapContentLinearLayoutManager(Context context,
            @NonNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * If the superclass layout throws IndexOutOfBoundsException, this pass stops early and the
     * error is logged. Other exception types still propagate.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,
            @NonNull RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Timber.e("meet a IOOBE in RecyclerView%s", e);
        }
    }
}
