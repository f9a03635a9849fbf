/*
 * Sidebar help entry built as a GroupButtonItem with no parent of its own: it supplies a title
 * from the session's string lookup, a question-mark icon and a sort value of 70.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class HelpMenuItem extends GroupButtonItem {

    private final BaseApplication appContext;
    private final CatalogSession state5;

    public HelpMenuItem(BaseApplication appContext, CatalogSession state) {
        this.appContext = appContext;
        state5 = state;
    }

    @Override
    public String getTitle2() {
        return state5.getStringLookup().getText(R.string.sidebar_menu_item_help);
    }


    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public int getIconResId() {
        return R.drawable.questionmark_circle;
    }

    /**
     * No parent group. UpdateAllMenuItem shows the other case, where the parent is a
     * ManageIssuesMenuItem.
     */
    @Override
    public GroupButtonItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 70;
    }

}
