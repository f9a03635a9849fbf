/*
 * Static setters that write each collaborator directly into a LoginFragment's protected fields,
 * which works because both classes share the app.login package. Each method sets exactly one field
 * and overwrites any earlier value; all six must run before the fragment's onCreateView, which
 * reads navigator, eventBus, settings, shelfActivity, appState and loginController.
 */
package app.login;

import app.login.security.SecurityService;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import com.squareup.otto.Bus;

public final class LoginFragmentInjector {
    /**
     * Instances carry no state; all methods are static.
     */
    public LoginFragmentInjector() {
    }

    public static void injectEventBus(final LoginFragment instance, final Bus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectAppState(final LoginFragment instance, final CatalogSession appState) {
        instance.appState = appState;
    }

    public static void injectLoginController(final LoginFragment instance, final SecurityService loginController) {
        instance.loginController = loginController;
    }

    public static void injectSettings(final LoginFragment instance, final Settings settings) {
        instance.settings = settings;
    }

    public static void injectShelfActivity(final LoginFragment instance, final ShelfActivity shelfActivity) {
        instance.shelfActivity = shelfActivity;
    }

    public static void injectNavigator(final LoginFragment instance, final StringLookup navigator) {
        instance.navigator = navigator;
    }
}
