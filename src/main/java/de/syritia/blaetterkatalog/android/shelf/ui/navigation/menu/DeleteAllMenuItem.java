/*
 * Drawer entry listed under the manage-issues item. Once the user confirms, it calls showStart on
 * the injected DownloadView. Its title and dialog text are read from the catalog session's string
 * lookup. It is enabled only in the SHELF section, and it sorts at 20 among its siblings.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

public class DeleteAllMenuItem extends ConfirmableMenuItem
{
    /**
     * Declared as ShelfMenuItem but filled from a ManageIssuesMenuItem. The pager finds this child
     * by comparing getParent with the opened item through equals.
     */
    private final ShelfMenuItem parentItem;
    private final DownloadView documentDeleter;
    private final CatalogSession shelfState;
    private final BaseApplication appContext;

    public DeleteAllMenuItem(BaseApplication appContext, ManageIssuesMenuItem parentItem, CatalogSession shelfState, DownloadView documentDeleter)
    {
        this.appContext = appContext;
        this.parentItem = parentItem;
        this.shelfState = shelfState;
        this.documentDeleter = documentDeleter;
    }

    @Override
    protected CatalogSession getStringProvider() {
        return shelfState;
    }

    @Override
    public String getTitle2()
    {
        return getStringProvider().getStringLookup().getText(R.string.common_alertview_title_delete_all_documents);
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
    public boolean isEnabled()
    {
        // The base check allows only SHELF or NEWSFEED; excluding NEWSFEED leaves SHELF as the
        // only enabled section.
        return super.isEnabled() && state != MenuSection.NEWSFEED;
    }

    @Override
    public int getIconResId()
    {
        return R.drawable.ex;
    }

    @Override
    protected void onConfirm()
    {
        // Only this confirmation path reaches the deleter; nothing else in the item touches it.
        documentDeleter.showStart();
    }

    @Override
    protected String getDialogTitle()
    {
        return getStringProvider().getStringLookup().getText(R.string.common_alertview_message_delete_all_documents);
    }

    @Override
    public int getSortOrder()
    {
        // Siblings with a lower order appear above this entry and those with a higher order below
        // it.
        return 20;
    }
}
