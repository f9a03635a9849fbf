package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;

import javax.inject.Inject;

/**
 * A blank, not clickable row that separates the drawer's last items from the ones above.
 */
public class EmptyMenuItem extends BaseNavigationMenuItem
{
    private final BaseApplication appContext;

    @Inject
    public EmptyMenuItem(BaseApplication appContext)
    {
        this.appContext = appContext;
    }

    @Override
    public String getTitle2()
    {
        return "";
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public int getIconResId()
    {
        return 0;
    }

    @Override
    public boolean isClickable()
    {
        return false;
    }

    @Override
    public void onSelected()
    {
    }

    @Override
    public ShelfMenuItem getParent()
    {
        return null;
    }

    @Override
    public int getSortOrder()
    {
        return 65;
    }
}
