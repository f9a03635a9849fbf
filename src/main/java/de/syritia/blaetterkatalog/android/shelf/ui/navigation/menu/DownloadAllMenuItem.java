/*
 * Menu item that first runs the yes/no confirmation inherited from ConfirmableMenuItem. On confirm
 * it checks for a network connection, then either shows a no-internet toast or calls the injected
 * DownloadView from a new thread. On top of the base check, it is shown only outside the newsfeed
 * section, while a settings flag allows it, and while auto-delete is off. Its collaborators arrive
 * through the constructor and are held in final fields.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

public class DownloadAllMenuItem extends ConfirmableMenuItem {

    private final ShelfMenuItem parent;
    private final BaseApplication appState;
    private final CatalogSession strings;
    private final DownloadView downloader;
    private final Settings settings;
    private final AutoDeleteManager restrictions;

    /**
     * The parameter type ties this item to a ManageIssuesMenuItem parent, which is stored as its
     * ShelfMenuItem supertype.
     */
    public DownloadAllMenuItem(BaseApplication appState,
                               ManageIssuesMenuItem parent,
                               CatalogSession strings,
                               DownloadView doa,
                               Settings settings,
                               AutoDeleteManager restrictions) {

        this.appState = appState;
        this.parent = parent;
        this.strings = strings;
        this.downloader = doa;
        this.settings = settings;
        this.restrictions = restrictions;
    }

    @Override
    public String getTitle2() {
        return this.getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_download_all);
    }

    @Override
    public ShelfMenuItem getParent() {
        return parent;
    }

    @Override
    protected BaseApplication getAppContext() {
        return appState;
    }

    @Override
    public int getSortOrder() {
        // Sort order 0 places this item ahead of higher values, such as UpdateShelfMenuItem's 30,
        // wherever items are ordered by getSortOrder.
        return 0;
    }

    @Override
    public boolean isEnabled() {
        // The setting is compared case-insensitively to "true", with "true" as the default, so a
        // missing key keeps the item on and only some other value such as "false" turns it off.
        return super.isEnabled() && state != MenuSection.NEWSFEED
                && settings.getRawString("shelf.download_all.enabled", "true").equalsIgnoreCase("true")
                && !restrictions.isAutoDeleteEnabled(false, getAppContext());
    }

    @Override
    public int getIconResId() {
        return R.drawable.filing;
    }

    @Override
    protected void onConfirm() {
        // With no attached activity the confirmation does nothing, since both the network check
        // and the toast need it.
        if (getActivity() != null) {
            if (!NetworkUtils.isOnline(getActivity())) {
                Toast.makeText(getActivity(), strings.getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        downloader.showError();
                    }
                }).start();
            }
        }
    }

    @Override
    protected String getDialogTitle() {
        return strings.getStringLookup().getText(R.string.common_alertview_message_download_all);
    }

    @Override
    protected CatalogSession getStringProvider() {
        return strings;
    }

}
