/*
 * Feeds a view pager one gallery page fragment per catalog item, in list order, reading both the
 * page count and each page's item from the list given at construction.
 */
package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

import java.util.ArrayList;

public class GalleryFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Only the reference is kept, so the count follows the caller's list.
     */
    private final ArrayList<CatalogItem> items;

    public GalleryFragmentAdapter(FragmentManager fm, ArrayList<CatalogItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie between zero and getCount() minus one, or the list lookup throws.
        return GalleryPageFragment.newInstance(items.get(position));
    }
}
