/*
 * Provides a navigation drawer entry that holds a login form instead of acting as a clickable
 * item. When the drawer attaches the inflated login_dialog layout, attachView finds the LoginView
 * inside it and passes it the settings, activity, event bus, session and security service this
 * item was built with. The entry counts as enabled only when the base class allows it and the
 * login.enabled setting reads true. It reports an empty title, icon id zero, no parent and sort
 * order zero.
 */
package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfMenuItem;

import com.squareup.otto.Bus;

import app.login.security.SecurityService;

public class LoginMenuItem extends BaseNavigationMenuItem {

    private final Settings settings;
    private final CatalogSession localizer;
    private final Bus drawerListener;
    private final SecurityService loginController;
    private final BaseApplication application;
    private final ShelfActivity shelfActivity;

    public LoginMenuItem(
            BaseApplication application,
            ShelfActivity shelfActivity,
            Settings settings,
            CatalogSession localizer,
            Bus drawerListener,
            SecurityService loginController) {
        this.application = application;
        this.settings = settings;
        this.localizer = localizer;
        this.shelfActivity = shelfActivity;
        this.drawerListener = drawerListener;
        this.loginController = loginController;
    }

    @Override
    public void attachView(View menuItemView) {
        super.attachView(menuItemView);
        if (menuItemView != null) {
            // The instanceof check also covers a missing view: if findViewById returns null,
            // instanceof is false, so setup is skipped when the layout lacks that id or holds
            // another view type there.
            if (menuItemView.findViewById(R.id.drawer_menu_login_view) instanceof LoginView) {
                LoginView loginView = menuItemView.findViewById(R.id.drawer_menu_login_view);
                loginView.setup(settings, shelfActivity, drawerListener, localizer, loginController);
            }
        }
    }

    @Override
    public String getTitle2() {
        // no title display necessary
        return "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login_dialog;
    }

    @Override
    public int getIconResId() {
        return 0;
    }

    @Override
    public ShelfMenuItem getParent() {
        return null;
    }

    /**
     * The comparison ignores case, so "TRUE" or "True" enable the entry. A missing key falls back
     * to "false", and any other value, such as "yes", leaves it disabled.
     */
    @Override
    public boolean isEnabled() {
        // show if login is enabled
        return (super.isEnabled()
                && settings.getRawString("login.enabled", "false")
                .equalsIgnoreCase("true"));
    }

    @Override
    public int getSortOrder() {
        return 0;
    }

    /**
     * Taps are not treated as a selection, and onSelected does nothing. Interaction goes through
     * the embedded login view that attachView set up.
     */
    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void onSelected() {
    }

    @Override
    protected BaseApplication getAppContext() {
        return this.application;
    }
}
