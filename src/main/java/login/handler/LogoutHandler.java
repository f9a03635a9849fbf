/*
 * Adds server-side logout and the login endpoint to the base login flow. logout() reads the stored
 * credentials, sends a request to "logout.url" carrying the username and then clears the stored
 * credentials. loginUrl() builds the login endpoint that the base class requests. Both URLs can
 * carry optional udid and eid query parameters, switched by the same login.loginrequest settings.
 * For GET the username, and for login also the password, go into the query string; for POST they
 * go into a form body.
 */
package login.handler;

import timber.log.Timber;
import android.content.Context;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import login.api.Credentials2;
import login.api.LoginHandler;

public class LogoutHandler extends BaseLoginHandler implements LoginHandler {
    public LogoutHandler(Settings settings, Context context) {
        super(settings, context);
    }

    private Request buildLogoutRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildLogoutUrl());
        requestBuilder.cacheControl(new CacheControl.Builder().noCache().noStore().build());

        // When username is null no method is set, so the builder's default GET is used even if
        // POST is configured.
        if (!isGetRequest() && this.username != null) {
            requestBuilder.method("POST", new FormBody.Builder()
                    .add(usernameParam(), this.username)
                    .build()
            );
        }
        return requestBuilder.build();
    }

    private String buildLogoutUrl() {
        // Reached only after isLogoutConfigured has confirmed that "logout.url" is non-empty.
        Uri.Builder logoutUrl = Uri.parse(this.settings.getRawString("logout.url", null)).buildUpon();
        if (isGetRequest() && this.username != null) {
            logoutUrl.appendQueryParameter(usernameParam(), this.username);
        }

        if (this.settings.getRawString("login.loginrequest.appendudid", "false").equalsIgnoreCase("true") && this.settings.getUdid() != null) {
            logoutUrl.appendQueryParameter(udidParam(), settings.getUdid());
        }
        // The eid parameter falls back to the udid. With appendeid true, eid null and udid "abc",
        // it appends eid=abc; if appendudid is also true, the URL gets both udid=abc and eid=abc.
        if (this.settings.getRawString("login.loginrequest.appendeid", "false").equalsIgnoreCase("true") && (this.settings.getUdid() != null || this.settings.getEid() != null)) {
            if (this.settings.getEid() != null) {
                logoutUrl.appendQueryParameter(eidParam(), settings.getEid());
            } else {
                logoutUrl.appendQueryParameter(eidParam(), settings.getUdid());
            }
        }
        return logoutUrl.build().toString();
    }

    private String eidParam() {
        return this.settings.getRawString("login.loginrequest.parameter.eid", "eid");
    }

    private String udidParam() {
        return this.settings.getRawString("login.loginrequest.parameter.udid", "udid");
    }

    @Override
    public void logout() {
        Credentials2 credentials = loadCredentials();
        // When no credentials are stored nothing is sent, nothing is cleared and the listener is
        // not called.
        if (credentials != null) {
            this.username = credentials.getUsername();
            if (isLogoutConfigured()) {
                // The request is built here, before clearCredentials runs below, so it still
                // carries the username.
                httpClient.newCall(this.buildLogoutRequest()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e2) {
                        // Both outcomes end in onLogout, so the listener is told the same thing on
                        // success and on failure.
                        Timber.e("Logout from bkbo failed: '%s'.", new Object[]{e2.getMessage()});
                        LogoutHandler.this.listener.onLogout();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Timber.i("Logout from bkbo seems successful.");
                        LogoutHandler.this.listener.onLogout();
                        // The response body is never read; the response is closed after the
                        // listener is notified.
                        FileUtils.closeQuietly(response);
                    }
                });
            }

            // Runs right after enqueuing rather than in the callbacks, and also runs when logout
            // is not configured.
            this.clearCredentials();
        }
    }

    @Override
    protected String loginUrl() {
        // login() reaches this only after isLoginConfigured has checked that "login.url" is
        // non-empty.
        Uri.Builder loginUrl = Uri.parse(this.settings.getRawString("login.url", null)).buildUpon();
        if (isGetRequest()) {
            loginUrl.appendQueryParameter(usernameParam(), this.username);
            loginUrl.appendQueryParameter(passwordParam(), this.password);
        }
        if (this.settings.getRawString("login.loginrequest.appendudid", "false").equalsIgnoreCase("true") && this.settings.getUdid() != null) {
            loginUrl.appendQueryParameter(udidParam(), settings.getUdid());
        }
        if (this.settings.getRawString("login.loginrequest.appendeid", "false").equalsIgnoreCase("true") && (this.settings.getUdid() != null || this.settings.getEid() != null)) {
            if (this.settings.getEid() != null) {
                loginUrl.appendQueryParameter(eidParam(), settings.getEid());
            } else {
                loginUrl.appendQueryParameter(eidParam(), settings.getUdid());
            }
        }

        return loginUrl.build().toString();
    }

    protected boolean isLogoutConfigured() {
        return this.settings != null &&
               this.settings.getBoolean("login.enabled", "false") &&
               this.settings.hasNonEmptyValue("logout.url");
    }
}
