/*
 * An image view that shows a filled circle when selected and an empty one otherwise, so that a row
 * of these views can mark the current page. Both drawables are loaded once, when the view is
 * built.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public class IndicatorDot extends AppCompatImageView {

    private Drawable emptyDrawable;
    private Drawable filledDrawable;

    public IndicatorDot(Context context) {
        super(context);
        initDrawables();
    }

    private void initDrawables() {
        emptyDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.view_pager_circle_empty);
        filledDrawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(getContext(), R.drawable.view_pager_circle_filled);
        // Calling setSelected(false) here means a new dot starts with the empty drawable and its
        // scale settings already applied.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        setImageDrawable(selected ? filledDrawable : emptyDrawable);
        setScaleType(ScaleType.CENTER_INSIDE);
        setAdjustViewBounds(true);
        invalidate();
    }
}
