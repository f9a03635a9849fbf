/*
 * Menu item that refreshes the shelf. When online it clears the cover cache and asks the
 * ShelfUpdatePresenter for an update; when offline it shows a short no-internet toast instead. It
 * sorts with order 30 and, on top of the base enable rules, is disabled in the newsfeed section.
 * Dependencies come in through the constructor, as UpdateShelfMenuItemFactory supplies them.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdatePresenter;
import timber.log.Timber;

public class UpdateShelfMenuItem extends BaseNavigationMenuItem {

    protected Settings settings;
    private BaseApplication appState;
    private CatalogSession strings;
    private ShelfUpdatePresenter shelf;
    private ShelfMenuItem parent;
    private CacheManager cacheManager;

    public UpdateShelfMenuItem(Settings settings,
                               BaseApplication appState,
                               CatalogSession strings,
                               ShelfUpdatePresenter shelf,
                               ManageIssuesMenuItem parent, CacheManager cacheManager) {

        this.settings = settings;
        this.appState = appState;
        this.strings = strings;
        this.shelf = shelf;
        this.parent = parent;
        this.cacheManager = cacheManager;
    }

    @Override
    protected BaseApplication getAppContext() {
        return appState;
    }

    @Override
    public int getIconResId() {
        return R.drawable.three_arrow_spin;
    }

    @Override
    public String getTitle2() {
        return strings.getStringLookup().getText(R.string.sidebar_menu_item_update_shelf);
    }

    @Override
    public int getSortOrder() {
        return 30;
    }

    @Override
    public ShelfMenuItem getParent() {
        return parent;
    }

    @Override
    public boolean isEnabled() {
        // super.isEnabled is checked first, so this can only narrow the base rule, never widen it.
        return super.isEnabled() && state != MenuSection.NEWSFEED;
    }

    @Override
    public void onSelected() {
        // The network check uses the application context, so unlike DownloadAllMenuItem this does
        // not depend on an attached activity.
        if (!NetworkUtils.isOnline(getAppContext())) {
            Toast.makeText(getAppContext().getContext(), strings.getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // A cache failure is logged and swallowed so the update request below still runs.
            try {
                cacheManager.clear();
            } catch (Exception e) {
                Timber.e(e, "Failed to evict caches.");
            }
            shelf.requestUpdate(false, true, true);
        }
    }

}
