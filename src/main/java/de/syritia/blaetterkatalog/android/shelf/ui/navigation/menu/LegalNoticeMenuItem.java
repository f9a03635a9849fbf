/*
 * Sidebar entry that opens ShelfAboutActivity from the current activity. It is listed only when
 * the session's settings hold more than one catalog, and its title comes from the session's string
 * lookup.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;

public class LegalNoticeMenuItem extends BaseNavigationMenuItem {

    private final BaseApplication appContext;
    private final CatalogSession state3;

    public LegalNoticeMenuItem(BaseApplication appContext,
                               CatalogSession state) {
        this.appContext = appContext;
        state3 = state;
    }

    @Override
    public String getTitle2() {
        return state3.getStringLookup().getText(R.string.sidebar_menu_item_legal_notice);
    }

    @Override
    protected BaseApplication getAppContext() {
        return appContext;
    }

    @Override
    public boolean isShownInMenu() {
        // Each null test guards the call after it, since && stops at the first false. Null
        // settings or a null catalog list give false without a NullPointerException. A list of 1
        // catalog gives false, and 2 or more give true.
        return  ( state3.getSettings() != null)
                && ( state3.getSettings().getCatalogs() != null)
                && ( state3.getSettings().getCatalogs().size() > 1 );
    }

    @Override
    public void onSelected() {
        // start the ShelfAboutActivity based on the current
        // activity from which it was invoked
        Intent intent = new Intent(getActivity().getBaseContext(), ShelfAboutActivity.class);
        // Started for a result with request code 44, so any result handling for this screen has to
        // match on that code.
        getActivity().startActivityForResult(intent, 44);
    }

    @Override
    public int getIconResId() {
        return R.drawable.section_sign;
    }

    @Override
    public GroupButtonItem getParent() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return 90;
    }
}
