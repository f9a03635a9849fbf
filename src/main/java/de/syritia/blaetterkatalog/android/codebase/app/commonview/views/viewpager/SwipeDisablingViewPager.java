/*
 * A ViewPager whose swiping can be turned off at runtime. While the flag is false, the pager
 * neither intercepts nor handles touch events, so dragging no longer changes pages.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class SwipeDisablingViewPager extends ViewPager {

    private boolean swipeEnabled = true;


    public SwipeDisablingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Because of short-circuiting, the parent's touch logic is not called at all while swiping
        // is off.
        return isSwipeEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isSwipeEnabled() && super.onTouchEvent(event);
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
