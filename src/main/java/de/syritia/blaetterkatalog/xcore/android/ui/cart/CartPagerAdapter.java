/*
 * Serves ViewPager pages from a list of views that callers fill through getCartViews. The page
 * count follows the list size, and each page's key object is the view itself. Instantiating a page
 * also adds earlier list views at their own indexes when the container has no child there.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.cart;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CartPagerAdapter extends PagerAdapter {
    private final List<View> cartViews = new ArrayList<>();

    @Override
    public boolean isViewFromObject(View view, Object compareView) {
        return view.equals(compareView);
    }

    @Override
    public int getCount() {
        return this.cartViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.cartViews.get(position);
        if(position >= 0) {
            int i = 0;
            while(true) {
                // For example, with position 2 and one child in the container, index 0 is kept,
                // the view at index 1 is added, and then the requested view is added at index 2.
                if (i == position) {
                    container.addView(view, position);
                } else if (container.getChildAt(i) == null) {
                    container.addView(this.cartViews.get(i), i);
                }
                final int checkPosition = position;
                if(i == checkPosition)
                    break;
                i++;
            }
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View)view);
    }

    /**
     * Returns the live list itself, so callers' changes affect getCount directly.
     */
    public final List<View> getCartViews() {
        return this.cartViews;
    }
}
