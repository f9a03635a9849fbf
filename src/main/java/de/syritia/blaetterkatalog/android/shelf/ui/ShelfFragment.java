/*
 * Shelf fragment that supplies a single-view pager adapter wired from the base fragment's
 * dependencies and its login and tablet flags. It also holds an integer-keyed view cache that is
 * emptied whenever its view is torn down.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShelfFragment extends ShelfSingleViewFragment {

    /**
     * LinkedHashMap keeps entries in insertion order; the cache lives until clearViewCache runs.
     */
    public Map<Integer, View> viewCache5 = new LinkedHashMap();

    @Override
    protected ShelfPagerAdapter createAdapter() {
        return new SingleViewShelfPagerAdapter(getShelfActivity(), getElementHolder(), getShelf(), new ElementEventHandler(), this, this.getBus(), this.getRepository(), getImageRepository(), getPreferences(), this.getSettings(), getSecurityService(), loggedIn, isTablet, getFilterHelper());
    }

    @Override
    public void clearViewCache() {
        this.viewCache5.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView, so cached views are dropped only once the base teardown
        // has finished.
        this.clearViewCache();
    }
}
