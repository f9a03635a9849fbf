package de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery;

import androidx.fragment.a.d_2;
import androidx.fragment.a.i_2;
import androidx.fragment.a.m;

import de.syritia.blaetterkatalog.android.codebase.app.item.CatalogItem;

import java.util.ArrayList;

public class GalleryFragmentAdapter extends m {
    private final ArrayList<CatalogItem> items;

    public GalleryFragmentAdapter(i_2 fm, ArrayList<CatalogItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public d_2 getItem(int position) {
        return GalleryPageFragment.newInstance(items.get(position));
    }
}
