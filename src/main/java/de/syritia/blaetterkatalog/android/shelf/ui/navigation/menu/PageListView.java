/*
 * ListView showing one drawer page. It owns its item list and adapter, and forwards child lookup,
 * submenu opening and drawer closing to the NavigationDrawerPager it was built with.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PageListView extends ListView {

    private final List<MenuItem2> pageItems = new ArrayList<>();

    private final NavigationDrawerPager pager;
    private final PageListAdapter adapter;

    public PageListView(NavigationDrawerPager pager, Context context) {
        super(context);
        this.pager = pager;
        adapter = new PageListAdapter(this);
        setAdapter(adapter);
    }

    public List<MenuItem2> getItemsFor(MenuItem2 item) {
        return pager.getChildItems(item);
    }

    public void reload() {
        pager.closeDrawer();
    }

    public void selectItem(MenuItem2 item) {
        pager.openSubMenu(item);
        // Moves the list selection back to the first row after the submenu opens.
        setSelectionAfterHeaderView();
    }

    public List<MenuItem2> getPageItems() {
        return pageItems;
    }

    public void setPageItems(List<MenuItem2> items) {
        // Items are copied into the owned list, so later changes to the caller's list do not show
        // until setPageItems is called again.
        pageItems.clear();
        pageItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

}
