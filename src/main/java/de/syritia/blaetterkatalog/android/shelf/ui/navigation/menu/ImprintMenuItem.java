/*
 * Root-level drawer entry that opens a newly created ImprintPage fragment. Its title comes from
 * the catalog session's string lookup. It has no parent, so it appears on the pager's first page,
 * and with sort order 80 it follows the entries ordered 10, 20 and 41.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.help.ImprintPage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ImprintMenuItem extends OnlineMenuItem
{
    private final CatalogSession shelfState;
    private final BaseApplication appContext;

    public ImprintMenuItem(BaseApplication appContext, CatalogSession shelfState)
    {
        this.appContext = appContext;
        this.shelfState = shelfState;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return shelfState;
    }

    @Override
    public String getTitle2()
    {
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_imprint);
    }

    @Override
    public androidx.fragment.app.Fragment getFragment()
    {
        // Creates a new page on every call instead of reusing an earlier fragment.
        return new ImprintPage();
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.court;
    }

    @Override
    public ShelfMenuItem getParent()
    {
        // Null marks this as a root item, so getRootItems includes it whenever it is enabled.
        return null;
    }

    @Override
    public int getSortOrder()
    {
        // With TargetGroupMenuItem at 10 and WebLinkMenuItem at 41, the root order is target
        // group, web link, imprint.
        return 80;
    }
}
