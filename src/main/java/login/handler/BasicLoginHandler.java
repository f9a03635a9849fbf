package login.handler;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import login.api.LoginHandler;

/**
 * The handler used when neither {@code login.enabled} nor {@code oauth.enabled} is set: the BKBO
 * form login of {@link BaseLoginHandler} against {@code login.url} (which refuses with BK20002
 * while login is not enabled), and a logout that only forgets the stored credentials, without
 * a request to the server.
 */
public class BasicLoginHandler extends BaseLoginHandler implements LoginHandler {
    public BasicLoginHandler(Settings settings, Context context) {
        super(settings, context);
    }

    @Override
    public void logout() {
        if (loadCredentials() != null) {
            this.clearCredentials();
        }
        if (this.listener != null) {
            this.listener.onLogout();
        }
    }

    @Override
    protected String loginUrl() {
        return this.settings.getRawString("login.url", null);
    }
}
