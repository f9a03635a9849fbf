package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.help.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import javax.inject.Inject;

public class FaqMenuItem extends OnlineMenuItem
{
    private final BaseApplication appContext;
    private final CatalogSession stringProvider;
    private final HelpMenuItem parentItem;

    @Inject
    public FaqMenuItem(BaseApplication appContext, CatalogSession stringProvider, HelpMenuItem parentItem)
    {
        this.appContext = appContext;
        this.stringProvider = stringProvider;
        this.parentItem = parentItem;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return stringProvider;
    }

    @Override
    public String getTitle2()
    {
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_faq);
    }

    @Override
    public androidx.fragment.app.Fragment getFragment()
    {
        return new FaqFragment();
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
        return R.drawable.faq_balloon;
    }

    @Override
    public int getSortOrder()
    {
        return 90;
    }
}
