/*
 * Confirmable menu entry that asks for confirmation under a localized update-all title. Once
 * confirmed, if the device is online, it calls hide on the injected DownloadView from a new
 * thread. It sits under a ManageIssuesMenuItem parent. Its enabled state combines the inherited
 * check, the current section and an injected flag.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;

public class UpdateAllMenuItem extends ConfirmableMenuItem {

    protected final DownloadView updater;
    private final BaseApplication appContext;
    private final GroupButtonItem parent;
    private final CatalogSession state2;

    /**
     * Boxed flag that must be non-null whenever isEnabled reaches it, because && unboxes it.
     */
    private final Boolean enabled;

    public UpdateAllMenuItem(BaseApplication appContext, ManageIssuesMenuItem parentNode,
                             CatalogSession state, DownloadView updater, Boolean enabled) {
        this.appContext = appContext;
        parent = parentNode;
        state2 = state;
        this.updater = updater;

        this.enabled = enabled;
    }


    @Override
    public String getTitle2() {
        return getStringProvider().getStringLookup().getText(R.string.sidebar_menu_item_update);
    }

    @Override
    public GroupButtonItem getParent() {
        return parent;
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public boolean isEnabled() {
        // Terms are evaluated left to right and stop at the first false, so enabled is unboxed
        // only when the base check passes and the section is not NEWSFEED.
        return super.isEnabled()
                && state != MenuItem2.MenuSection.NEWSFEED
                && (enabled);
    }


    @Override
    public int getIconResId() {
        return R.drawable.arrow_spin;
    }

    @Override
    protected void onConfirm() {
        // When offline, shows a short toast with the no-internet message and starts nothing.
        if (!NetworkUtils.isConnected(getActivity())) {
            Toast.makeText(getActivity(), state2.getStringLookup().getText(
                    R.string.download_error_no_internet),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The updater call runs on a separate thread, so onConfirm returns at once. Nothing
            // waits for or joins that thread.
            new Thread (new Runnable() {
                @Override
                public void run() {
                    updater.hide();
                }
            }).start();
        }
    }

    @Override
    protected String getDialogTitle() {
        return state2.getStringLookup().getText(R.string.common_alertview_message_update_all);
    }

    @Override
    protected CatalogSession getStringProvider() {
        return state2;
    }

    @Override
    public int getSortOrder() {
        return 10;
    }

}
