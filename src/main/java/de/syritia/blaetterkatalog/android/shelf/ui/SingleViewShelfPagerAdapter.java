/*
 * A shelf pager adapter that differs from ShelfPagerAdapter only in how page items are built. It
 * passes every constructor argument through unchanged and overrides just the holder factory and
 * the edition layout id. Each item view gets a LargeElementViewHolder with its own
 * ShelfItemListener wrapping the shared presenter.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.LargeElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementHolder;

import app.login.security.SecurityService;

public class SingleViewShelfPagerAdapter extends ShelfPagerAdapter {

    public SingleViewShelfPagerAdapter(ShelfActivity activity, GroupContainer group,
            Shelf shelf, EditionActionListener presenter, OnIndexChangedListener countListener,
            com.squareup.otto.Bus bus, ElementRepository repository,
            ImageRepository coverLoader, StringLookup dataSource, Settings settings,
            SecurityService eventBus, Boolean twoPane, Boolean compactMode,
            ShelfFilterHelper shelfConfig) {
        // The order must match the base constructor exactly. twoPane and compactMode are both
        // Boolean, so swapping them would still compile.
        super(activity, group, shelf, presenter, countListener, bus, repository, coverLoader,
                dataSource, settings, eventBus, twoPane, compactMode, shelfConfig);
    }

    @Override
    protected ShelfElementHolder createHolder(View itemView) {
        // A new ShelfItemListener is made per holder around the same presenter. The holder also
        // gets the base class's data source, settings, event bus and both flags, as read when the
        // holder is created.
        return new LargeElementViewHolder(
            itemView,
            new ShelfItemListener(getPresenter()),
            getDataSource(),
            getSettings(),
            getEventBus(),
            isTwoPane(),
            isCompactMode());
    }

    @Override
    protected int getEditionLayoutId() {
        // Supplies the single-view phone edition layout that the base adapter uses for this
        // variant.
        return R.layout.shelf_list_edition_single_view_phone;
    }
}
