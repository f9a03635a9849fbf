/*
 * A horizontal row of dots, one for each adapter page, that follows a ViewPager. setupWithPager
 * builds the dots from the adapter's count and registers a listener that fills the dot for the
 * selected page. The listener also passes the position on to an optional PageSelectedListener.
 * Finally, setupWithPager fills the dot for the pager's current item. In the layout editor, three
 * dots are drawn as a preview.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator extends LinearLayout {

    PageSelectedListener pageChangeListener;
    private List<IndicatorDot> indicators;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPreview();
    }

    private void createIndicators(int amount) {
        // The child views and the list are both cleared, so repeated setup calls do not pile up
        // dots. The list is created on the first call.
        if (indicators != null) {
            removeAllViews();
            indicators.clear();
        } else {
            indicators = new ArrayList<>();
        }

        for (int i = 0; i < amount; i++) {
            // Zero width with weight 1 splits the row evenly. For example, four dots each get a
            // quarter of the width, less their 3dp margins.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            int margin = DisplayUtils.dpToPx(getContext(), 3);
            params.setMargins(margin, margin, margin, margin);
            params.gravity = Gravity.CENTER_VERTICAL;
            IndicatorDot dot = new IndicatorDot(getContext());
            addView(dot, params);
            indicators.add(dot);
        }
    }

    private void initPreview() {
        if (isInEditMode()) {
            createIndicators(3);
        }
    }

    public void setupWithPager(ViewPager viewPager, androidx.viewpager.widget.PagerAdapter adapter) {
        // The count is read only once. If the adapter's count changes later, the dots are not
        // rebuilt.
        createIndicators(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onIndicatorSelected(position);
                }
            }
        });
        selectIndicator(viewPager.getCurrentItem());
    }

    /**
     * Each dot is compared with the position, so an in-range position fills exactly one dot and an
     * out-of-range position leaves all dots empty. This needs createIndicators to have run first,
     * because the list is null until then.
     */
    void selectIndicator(int position) {
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setSelected(i == position);
        }
    }

    public void setOnPagerChangeListener(PageSelectedListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public interface PageSelectedListener {
        void onIndicatorSelected(int position);
    }
}
