/*
 * Sidebar entry that opens ShelfSettingsActivity from the ShelfActivity it was given. It is listed
 * only when the session's settings hold more than one catalog. Its title is the session's
 * settings-section sub-header string.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

public class SettingsMenuItem extends BaseNavigationMenuItem {

    private final BaseApplication appContext;
    /**
     * Used by onSelected to start the settings screen, in place of the base class getActivity().
     */
    protected final ShelfActivity activity2;
    private final CatalogSession state7;

    public SettingsMenuItem(
                            BaseApplication appContext,
                            ShelfActivity activity,
                            CatalogSession state) {

        this.appContext = appContext;
        activity2 = activity;
        state7 = state;

    }

    @Override
    public String getTitle2() {
        return state7.getStringLookup().getText(R.string.app_settings_section_view_sub_header);
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public boolean isShownInMenu() {
        // Short-circuit chain: null settings or a null catalog list give false before size() is
        // called. With 1 catalog the result is false; with 3 it is true.
        return  ( state7.getSettings() != null)
                && ( state7.getSettings().getCatalogs() != null)
                && ( state7.getSettings().getCatalogs().size() > 1 );
    }

    @Override
    public void onSelected() {
        Intent intent = new Intent(activity2.getBaseContext(), ShelfSettingsActivity.class);
        // Plain startActivity, so no result is delivered back, unlike the request code used by
        // LegalNoticeMenuItem.
        activity2.startActivity(intent);
    }

    @Override
    public int getIconResId() {
        return R.drawable.gear;
    }

    @Override
    public GroupButtonItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 40;
    }

}
