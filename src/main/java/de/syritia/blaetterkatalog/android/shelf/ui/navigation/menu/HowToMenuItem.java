/*
 * Help drawer entry placed under HelpMenuItem. Selecting it opens a newly created HelpFragment,
 * and its title comes from the catalog session's string lookup. With sort order 0 it sits above
 * any sibling with a positive order.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.help.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class HowToMenuItem extends OnlineMenuItem
{
    private final ShelfMenuItem parentItem;
    private final CatalogSession shelfState;
    private final BaseApplication appContext;

    public HowToMenuItem(BaseApplication appContext, CatalogSession shelfState, HelpMenuItem parentItem)
    {
        this.appContext = appContext;
        this.shelfState = shelfState;
        // The pager shows this item only on the page opened for an item that equals this parent.
        this.parentItem = parentItem;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return shelfState;
    }

    @Override
    public String getTitle2()
    {
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_howto);
    }

    @Override
    public androidx.fragment.app.Fragment getFragment()
    {
        // Returns a new fragment on each call, so no fragment state carries over between openings.
        return new HelpFragment();
    }

    @Override
    public ShelfMenuItem getParent()
    {
        return parentItem;
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.questionmark_circle;
    }

    @Override
    public int getSortOrder()
    {
        // 0 places this item first unless a sibling has a negative order.
        return 0;
    }
}
