/*
 * Group entry that acts as the parent of UpdateAllMenuItem, whose constructor takes a
 * ManageIssuesMenuItem. It supplies a localized title, a stack icon and a sort value of 50.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ManageIssuesMenuItem extends GroupButtonItem {

    private final BaseApplication appContext;
    private final CatalogSession state6;

    public ManageIssuesMenuItem(BaseApplication appContext,
                                CatalogSession state) {
        this.appContext = appContext;
        state6 = state;
    }

    @Override
    public String getTitle2() {
        return state6.getStringLookup().getText(R.string.sidebar_menu_item_manage_issues);
    }


    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public boolean isEnabled() {
        // Unlike ArchiveMenuItem and UpdateAllMenuItem, this method does not combine its result
        // with super.isEnabled(). It is disabled only while the current section is NEWSFEED.
        return state != MenuItem2.MenuSection.NEWSFEED;
    }

    @Override
    public int getIconResId() {
        return R.drawable.stack;
    }

    @Override
    public GroupButtonItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 50;
    }

}
