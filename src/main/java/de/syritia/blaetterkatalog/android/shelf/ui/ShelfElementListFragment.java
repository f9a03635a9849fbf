/*
 * Shows a shelf's elements as a single-column list. The fragment gives its base class the layout
 * and view ids, and builds a KioskPhoneShelfListAdapter from the services the base class exposes.
 * It passes that adapter a new ElementActionHandler, which turns a download action into opening
 * the element or showing a purchase dialog. The view cache is emptied whenever the view is
 * destroyed.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShelfElementListFragment extends BaseShelfListFragment {
    /**
     * Insertion-ordered map keyed by integer; clearViewCache empties it, and onDestroyView calls
     * that after the base class has torn down the view.
     */
    public Map<Integer, View> viewCache2 = new LinkedHashMap<>();

    @Override
    protected EditionActionListener createListAdapter() {
        return new ElementActionHandler();
    }

    @Override
    protected ShelfListAdapter createShelfAdapter() {
        // Each call builds a fresh handler through createListAdapter, so every adapter gets its
        // own; loggedIn and isTablet are read at the moment of the call.
        return new KioskPhoneShelfListAdapter(this.getShelfActivity(), this.getElementHolder(), this.getCurrentShelf(), this.createListAdapter(), this.getBus(), this.getRepository(), this.getImageRepository(), this.getPreferences(), this.getSettings(), this.getSecurityService(), this.loggedIn, this.getFilterHelper(), this.isTablet, this.getBackPressHandler());
    }

    @Override
    protected int provideEmptyViewId() {
        return R.id.shelf_empty_list;
    }

    @Override
    protected int provideLoadingViewId() {
        return R.id.shelf_loading;
    }

    @Override
    protected int provideRecyclerViewId() {
        return R.id.catalog_container;
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.shelf_element_list;
    }

    @Override
    public void clearViewCache() {
        this.viewCache2.clear();
    }

    @Override
    protected int computeColumnCount() {
        // A single column keeps this a plain vertical list on every device.
        return 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super means no cached view outlives the view hierarchy that was just
        // destroyed.
        this.clearViewCache();
    }

    private final class ElementActionHandler extends ShelfActionHandler {
        public ElementActionHandler() {
            // Captures the fragment's collaborators once, at construction, so the handler must be
            // created while the fragment is attached, since getContext returns null otherwise.
            super(ShelfElementListFragment.this.getRepository(), ShelfElementListFragment.this.getDownloadView(),
                    ShelfElementListFragment.this.getDownloadActions(), ShelfElementListFragment.this.getPreferences(),
                    ShelfElementListFragment.this.getContext(), ShelfElementListFragment.this.getBus(),
                    ShelfElementListFragment.this.getPurchaseView());
        }

        @Override
        public void onDownload(Element2 element) {
            // An accessible element is passed to onDelete, which opens it. Otherwise a purchase
            // dialog is shown if hasEntries holds, and nothing happens if neither holds. The cast
            // requires a CatalogElement here, or a ClassCastException is thrown.
            if (isAccessible(element)) {
                this.onDelete(element);
            } else if (hasEntries(element)) {
                this.showPurchaseDialog((CatalogElement)element);
            }

        }

        @Override
        public void onDelete(Element2 element) {
            // Routes to openElement instead of removing anything, so both actions on this list
            // lead to the element.
            ShelfElementListFragment.this.openElement(element);
        }
    }
}
