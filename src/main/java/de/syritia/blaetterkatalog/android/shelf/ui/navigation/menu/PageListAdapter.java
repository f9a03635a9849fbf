/*
 * List adapter that turns a PageListView's current menu items into row views and wires each row's
 * click. Clicking an item that has child items, as reported through the view's pager, opens its
 * submenu. Any other item runs its own onSelected, and clickable ones then close the drawer via
 * reload.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class PageListAdapter extends BaseAdapter {

    protected final PageListView listView;
    private final LayoutInflater inflater;


    PageListAdapter(PageListView listView) {
        this.listView = listView;
        inflater = LayoutInflater.from(listView.getContext());
    }

    protected boolean hasSubItems(MenuItem2 item) {
        List<MenuItem2> childItems = this.listView.getItemsFor(item);
        return childItems.size() > 0;
    }

    @Override
    public int getCount() {
        return listView.getPageItems().size();
    }

    @Override
    public Object getItem(int position) {
        return listView.getPageItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the items' sort orders, so two items with equal sort order share an id.
        return listView.getPageItems().get(position).getSortOrder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItem2 item = (MenuItem2) getItem(position);
        View itemView = item.getView();
        // convertView is never used: reusable items keep one view across calls, while the others,
        // such as HeadlineMenuItem, get a new inflation every time.
        if (item.isViewReusable()) {
            if (itemView == null) {
                itemView = inflater.inflate(item.getLayoutResId(), parent, false);
            }
        } else {
            itemView = inflater.inflate(item.getLayoutResId(), parent, false);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasSubItems(item)) {
                    listView.selectItem(item);
                } else {
                    item.onSelected();
                    if (item.isClickable()) {
                        listView.reload();
                    }
                }
            }
        });

        itemView.setTag(itemView);
        item.attachView(itemView);
        return itemView;
    }
}
