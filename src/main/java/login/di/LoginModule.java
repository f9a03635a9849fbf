/*
 * Holds the Dagger provider logic for the login feature. One method builds the sidebar menu entry
 * for login, and the other chooses which LoginHandler implementation to construct from two
 * injected flags.
 */
package login.di;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.localization.Metrics;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import login.api.LoginHandler;
import login.handler.BasicLoginHandler;
import login.handler.LogoutHandler;
import login.handler.OAuthLogoutHandler;

public abstract class LoginModule {
    static Metrics createLogoutItem(Settings settings) {
        // Both branches build the same entry and differ only in the first argument: 1 when
        // "login.enabled" is true in settings, and -1 otherwise.
        if (settings.getBoolean("login.enabled", "false"))
            return new Metrics(1, R.drawable.lock, R.string.sidebar_menu_item_login, R.string.sidebar_menu_item_login_help_text, 0);
        else
            return new Metrics(-1, R.drawable.lock, R.string.sidebar_menu_item_login, R.string.sidebar_menu_item_login_help_text, 0);
    }

    static LoginHandler createLoginHandler(Settings settings, Bus eventBus, Context context,
            CatalogSession credentialStore,
            Boolean loginEnabled,
            Boolean oauthEnabled) {
        // OAuth wins over plain login: with both flags true an OAuthLogoutHandler is returned, and
        // with both false a BasicLoginHandler. Only the OAuth branch uses the event bus and the
        // credential store.
        if(oauthEnabled) {
            return new OAuthLogoutHandler(settings, context, credentialStore, eventBus);
        }else if(loginEnabled) {
            return new LogoutHandler(settings, context);
        }else{
            return new BasicLoginHandler(settings, context);
        }
    }
}
