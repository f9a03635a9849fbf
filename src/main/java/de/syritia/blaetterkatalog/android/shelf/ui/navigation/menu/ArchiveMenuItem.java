/*
 * Sidebar entry for the archive: it supplies a localized title, a folder icon and a sort value of
 * 21, and returns a new ArchiveSelectionDialog as its fragment. Whether it is enabled depends on
 * three things: the check inherited from OnlineMenuItem, the current section and a setting. Its
 * string lookups go through the CatalogSession it was built with, which getStringProvider also
 * returns.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;

public class ArchiveMenuItem extends OnlineMenuItem {

    private final BaseApplication appContext;
    private final CatalogSession state4;
    private final Settings settings;

    public ArchiveMenuItem(BaseApplication appContext, CatalogSession state, Settings settings) {
        this.appContext = appContext;
        state4 = state;
        this.settings = settings;
    }

    @Override
    public String getTitle2() {
        // Reads the title through getStringProvider, which returns state4 below, rather than
        // reading the field directly.
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_archive);
    }

    @Override
    public androidx.fragment.app.Fragment getFragment() {
        return ArchiveSelectionDialog.Companion.newInstance();
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public boolean isEnabled() {
        // All three terms must hold: the inherited check passes, the section is not NEWSFEED, and
        // the archive.enabled setting, read with "false" as its second argument, is true. Because
        // && short-circuits, the setting is not read when an earlier term is false.
        return super.isEnabled()
                &&  state != MenuItem2.MenuSection.NEWSFEED
                && settings.getBoolean("archive.enabled", "false");
    }

    @Override
    public int getIconResId() {
        return R.drawable.folder;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return state4;
    }

    @Override
    public GroupButtonItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 21;
    }

}
