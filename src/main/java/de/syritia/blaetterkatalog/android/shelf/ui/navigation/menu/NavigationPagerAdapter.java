/*
 * Pager adapter whose pages are PageListView lists kept in an in-memory list, with each page view
 * serving as the pager's item object. Pages are created on demand by ensurePage from the stored
 * pager and context. setContext and setPager must therefore be called before the first page is
 * needed. updatePage then fills an existing page with menu items.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

class NavigationPagerAdapter extends PagerAdapter {

    private final List<PageListView> pages = new ArrayList<>();
    private Context context;
    private NavigationDrawerPager pager;

    private PageListView createPage() {
        return new PageListView(pager, context);
    }

    private boolean isMissing(int index) {
        return !hasPage(index);
    }

    void ensurePage(int index) {
        if (isMissing(index)) {
            // index must lie between 0 and the current count, or ArrayList.add throws, so pages
            // have to be ensured in ascending order, e.g. page 1 only after page 0 exists.
            pages.add(index, createPage());
            notifyDataSetChanged();
        }
    }

    boolean hasPage(int index) {
        return index >= 0 && index < getCount() && pages.get(index) != null;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        int idx = pages.indexOf(object);
        // Pages no longer in the list report POSITION_NONE so the pager drops them after
        // notifyDataSetChanged.
        return idx == -1 ? POSITION_NONE : idx;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        // A page that already has a parent is not added again, since ViewGroup.addView throws for
        // a child that already has a parent.
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (hasPage(position)) {
            container.removeView(pages.get(position));
        }
    }

    void updatePage(List<MenuItem2> items, int position) {
        if (hasPage(position)) {
            pages.get(position).setPageItems(items);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setPager(NavigationDrawerPager pager) {
        this.pager = pager;
    }

}
