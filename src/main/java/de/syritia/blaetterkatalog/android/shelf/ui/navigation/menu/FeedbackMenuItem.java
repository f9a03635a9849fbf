package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

import javax.inject.Inject;

public class FeedbackMenuItem extends OnlineMenuItem
{
    private final BaseApplication appContext;
    private final CatalogSession stringProvider;
    private final HelpMenuItem parentItem;
    private final Settings settings;

    @Inject
    public FeedbackMenuItem(BaseApplication appContext, CatalogSession stringProvider, HelpMenuItem parentItem, Settings settings)
    {
        this.appContext = appContext;
        this.stringProvider = stringProvider;
        this.parentItem = parentItem;
        this.settings = settings;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return stringProvider;
    }

    @Override
    public String getTitle2()
    {
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_feedback);
    }

    @Override
    public androidx.fragment.app.Fragment getFragment()
    {
        return new FeedbackFragment();
    }

    @Override
    public boolean isEnabled()
    {
        return super.isEnabled() && settings.getBoolean("feedback.enabled", "false");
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
        return R.drawable.balloon;
    }

    @Override
    public int getSortOrder()
    {
        return 100;
    }
}
