/*
 * Kiosk-tablet variant of the shelf list adapter. It passes every constructor argument unchanged
 * to ShelfListAdapter, so the row list, event handling and binding all stay in the parent. It only
 * changes how edition rows are built. The parent's onCreateViewHolder calls
 * createEditionViewHolder for view types 1 and 2, so both of those go through this override.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Bus;

import app.login.security.SecurityService;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ReadableElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder;

public class KioskTabletShelfListAdapter extends ShelfListAdapter {

    public KioskTabletShelfListAdapter(ShelfActivity activity,
                                       GroupContainer group,
                                       Shelf shelf,
                                       EditionActionListener host,
                                       Bus eventBus,
                                       ElementRepository elementStore,
                                       ImageRepository shelfStore,
                                       StringLookup imageLoader,
                                       Settings settings,
                                       SecurityService tracker,
                                       Boolean showMyIssues, Boolean showPrices,
                                       BackPressHandler coverCache, ShelfFilterHelper entitlements) {
        super(activity, group, shelf, host, eventBus, elementStore, shelfStore, imageLoader, settings, tracker, showMyIssues, showPrices, coverCache, entitlements);
    }

    /**
     * Inflates the kiosk tablet layout and returns a ReadableElementHolder instead of the parent's
     * FavoriteElementViewHolder. The target is null when the parent builds a row whose element is
     * null (view type 2). The settings received here are the parent's own settings field.
     */
    @Override
    protected ShelfElementViewHolder createEditionViewHolder(ViewGroup parent, ShelfItemListener target, StringLookup imageLoader, Settings settings) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shelf_list_edition_kiosk_tablet, parent, false);
        return new ReadableElementHolder(view , target, imageLoader, settings, this.tracker, this.showMyIssues, showPrices);
    }
}
