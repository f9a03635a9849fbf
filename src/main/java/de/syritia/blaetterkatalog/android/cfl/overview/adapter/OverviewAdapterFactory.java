/*
 * Builds an OverviewAdapter from a bitmap loader, a presenter acting as listener and an item
 * comparator, passing all three straight to the constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.overview.adapter;

import de.syritia.blaetterkatalog.android.cfl.domain.comparator.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.comparator.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.OverviewPresenterImpl;

public final class OverviewAdapterFactory {
    public static OverviewAdapter create(BitmapLoader imageLoader, OverviewPresenterImpl listener, ItemComparator itemComparator) {
        return new OverviewAdapter(imageLoader, listener, itemComparator);
    }
}
