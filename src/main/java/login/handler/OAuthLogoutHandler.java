/*
 * Logs a user out of, and in to, an OAuth server, keeping the access token in shared preferences
 * and announcing each token change on the event bus. Logout loads stored credentials, sends an
 * asynchronous request to the configured logout URL when OAuth logout is enabled, and clears the
 * local credentials and token without waiting for the reply. Login copies username and password
 * into inherited fields, then TokenFetchTask runs TokenRequester off the main thread to POST a
 * password-grant form with a basic-auth header added by BasicAuthInterceptor. A valid reply stores
 * the credentials and notifies the listener, and the task then writes the token on the main
 * thread.
 */
package login.handler;

import timber.log.Timber;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;

import de.syritia.blaetterkatalog.android.cfl.oauth.event.OAuthChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import com.squareup.otto.Bus;

import app.login.ErrorCode;

import login.api.Credentials2;
import app.login.security.LoginErrorType;
import login.api.LoginHandler;
import login.api.result.LoginResult;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Credentials;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLogoutHandler extends BaseLoginHandler implements LoginHandler {
    /**
     * Read only by getGroupId2, to send the selected catalog group id with each token request.
     */
    private CatalogSession credentialStore;
    /**
     * Receives an OAuthChangedEvent whenever the stored token is removed or written.
     */
    private Bus eventBus;
    public OAuthLogoutHandler(Settings settings, Context context, CatalogSession credentialStore, Bus eventBus) {
        super(settings, context);
        this.credentialStore = credentialStore;
        this.eventBus = eventBus;
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so
     * handlers of the posted event already see the token as gone.
     */
    private void clearOAuthToken() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("BkSharedPreferences", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("OAUTH_ACCESS_TOKEN");
        editor.apply();
        eventBus.post(new OAuthChangedEvent());
    }

    /**
     * The username goes in the query string for GET requests and in a POST form body otherwise;
     * with a null username no body is set and the builder keeps its default GET. Caching is
     * disabled so every logout reaches the server.
     */
    private Request buildLogoutRequest() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(buildLogoutUrl());
        requestBuilder.cacheControl(new CacheControl.Builder().noCache().noStore().build());

        if (!isGetRequest() && this.username != null) {
            requestBuilder.method("POST", new FormBody.Builder()
                    .add(usernameParam(), this.username)
                    .build()
            );
        }
        return requestBuilder.build();
    }

    /**
     * Example: with appendudid set to "true" and a udid of "u1", the URL gains udid=u1, where the
     * parameter name comes from udidParam.
     */
    private String buildLogoutUrl() {
        Uri.Builder logoutUrl = Uri.parse(this.settings.getRawString("logout.url", null)).buildUpon();
        if (isGetRequest() && this.username != null) {
            logoutUrl.appendQueryParameter(usernameParam(), this.username);
        }

        if (this.settings.getRawString("login.loginrequest.appendudid", "false").equalsIgnoreCase("true") && this.settings.getUdid() != null) {
            logoutUrl.appendQueryParameter(udidParam(), settings.getUdid());
        }
        // Without an eid the udid value is sent under the eid name, so when both append flags are
        // on the udid may appear twice under two parameter names.
        if (this.settings.getRawString("login.loginrequest.appendeid", "false").equalsIgnoreCase("true") && (this.settings.getUdid() != null || this.settings.getEid() != null)) {
            if (this.settings.getEid() != null) {
                logoutUrl.appendQueryParameter(eidParam(), settings.getEid());
            } else {
                logoutUrl.appendQueryParameter(eidParam(), settings.getUdid());
            }
        }


        return logoutUrl.build().toString();
    }

    /**
     * Falls back to an empty string whenever the index, the selected group or its id is null,
     * because the form field is always added.
     */
    private String getGroupId2() {
        return this.credentialStore.getCatalogIndex() != null &&
        this.credentialStore.getCatalogIndex().getSelectedGroup() != null &&
        this.credentialStore.getCatalogIndex().getSelectedGroup().getGroupId() != null ? this.credentialStore.getCatalogIndex().getSelectedGroup().getGroupId() : "";
    }

    private String eidParam() {
        return this.settings.getRawString("login.loginrequest.parameter.eid", "eid");
    }

    private String udidParam() {
        return this.settings.getRawString("login.loginrequest.parameter.udid", "udid");
    }

    /**
     * Requires oauth.enabled to be true and a non-empty logout.url; isLoginConfigured checks
     * oauth.url instead.
     */
    protected boolean isOAuthLogoutConfigured() {
        return this.settings != null &&
                this.settings.getBoolean("oauth.enabled", "false") &&
                this.settings.hasNonEmptyValue("logout.url");
    }

    @Override
    public void logout() {
        // With no stored credentials the method does nothing: no request, no clearing and no
        // listener call.
        Credentials2 credentials = loadCredentials();
        if (credentials != null) {
            // Set before the request is built so buildLogoutRequest and buildLogoutUrl can include
            // it.
            this.username = credentials.getUsername();
            if (isOAuthLogoutConfigured()) {
                // enqueue returns immediately; the listener's onLogout is called from OkHttp's
                // callback thread on both failure and any response, whatever its status code.
                httpClient.newCall(this.buildLogoutRequest()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e2) {
                        Timber.e("Logout from oauth failed: '%s'.", new Object[]{e2.getMessage()});
                        OAuthLogoutHandler.this.listener.onLogout();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        Timber.i("Logout from oauth seems success.");
                        OAuthLogoutHandler.this.listener.onLogout();
                        // Closes the response so its connection is released.
                        FileUtils.closeQuietly(response);
                    }
                });
            }

            // Runs right after enqueue, so local state is cleared even if the server request later
            // fails. When logout is not configured, this method never calls onLogout itself.
            this.clearCredentials();
            this.clearOAuthToken();
        }
    }

    @Override
    public void login(Credentials2 credentials) {
        // Kept in fields because TokenRequester reads both when building the form.
        this.username = credentials.getUsername();
        this.password = credentials.getPassword();
        if (hasUsername() && isLoginConfigured()) {
            // The thread-pool executor lets this task run in parallel with other AsyncTasks
            // instead of queuing on the serial default.
            new TokenFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            // Failure is reported synchronously on the caller's thread, with no network call.
            notifyFailure(LoginResult.create(this.username, LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK20002));
        }
    }

    @Override
    protected String parseErrorResponse(String serverResponse) {
        String error = "";
        try {
            JSONObject obj = new JSONObject(serverResponse);
            error = obj.getString("bk_error");
        } catch (JSONException ignored) {}
        return error;
    }

    @Override
    protected boolean isLoginConfigured() {
        return this.settings != null &&
                this.settings.getBoolean("oauth.enabled", "false") &&
                this.settings.hasNonEmptyValue("oauth.url");
    }

    @Override
    protected Boolean isValidLoginResponse(String serverResponse) {
        try {
            JSONObject obj = new JSONObject(serverResponse);
            obj.getString("access_token");
        } catch (JSONException ignored) {
            return false;
        }

        return true;
    }

    @Override
    protected String loginUrl() {
        return "NOOP";
    }


    public class TokenFetchTask extends AsyncTask<Void, Void, String> {

        /**
         * This function is responsible for sending the request to the OAuth server so that it can generate a token!
         *
         * @param voids {@link Void}
         * @return Token
         */
        @Override
        protected String doInBackground(Void... voids) {
            // Stays null when the URL is empty, when the request throws, or when the server does
            // not return a valid token.
            String token = null;
            try {
                String url = OAuthLogoutHandler.this.settings.getRawString("oauth.url", "");
                if (StringUtils.isNotEmpty(url)) {
                    token = new TokenRequester().requestToken(url);
                }

            } catch (IOException | JSONException e) {
                Timber.e("OAuth Login failed %s", new Object[]{e.getMessage()});
                // This failure is reported from the background thread, with an error code parsed
                // from an empty string.
                OAuthLogoutHandler.this.notifyFailure(LoginResult.create(OAuthLogoutHandler.this.username, LoginErrorType.ERROR_IN_RESPONSE, BaseLoginHandler.parseErrorCode("")));
            }
            return token;
        }

        @Override
        protected void onPostExecute(final String token) {
            // Runs on the main thread after doInBackground, so the token may be null here.
            super.onPostExecute(token);
            this.saveAccessToken(token);
        }

        private void saveAccessToken(String token){
            SharedPreferences prefs = OAuthLogoutHandler.this.context.getSharedPreferences("BkSharedPreferences", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // Putting a null value removes the key, so a failed login also removes any previously
            // stored token.
            editor.putString("OAUTH_ACCESS_TOKEN", token);
            editor.apply();
            OAuthLogoutHandler.this.eventBus.post(new OAuthChangedEvent());
        }
    }

    public class TokenRequester {

        /**
         * Blocks on execute, so it must run off the main thread, as doInBackground does. A 200
         * reply with a valid body yields the token; any other status or an invalid body goes to
         * handleError, and a missing body reports failure with an empty error code.
         */
        String requestToken(String url) throws IOException, JSONException {
            Request requestBuilder = this.buildTokenRequest(url).build();
            OkHttpClient client = this.createClient();
            Response response = client.newCall(requestBuilder).execute();
            ResponseBody body = response.body();
            if (body != null) {
                String bodyAsJson = body.string();
                // Example: a 401 reply of {"bk_error":"X"} fails this test, and handleError passes
                // "X" to parseErrorCode.
                if (response.code() == 200 && isValidLoginResponse(bodyAsJson)) {
                    return this.saveToken(bodyAsJson);
                } else {
                    this.handleError(bodyAsJson);
                }
            } else {
                OAuthLogoutHandler.this.notifyFailure(LoginResult.create(OAuthLogoutHandler.this.username, LoginErrorType.ERROR_IN_RESPONSE, BaseLoginHandler.parseErrorCode("")));
            }
            FileUtils.closeQuietly(body);
            return null;
        }

        /**
         * Builds a password-grant form carrying the username, password and catalog group id.
         */
        private Request.Builder buildTokenRequest(String url) {
            FormBody request = new FormBody.Builder()
                    .add("grant_type", "password")
                    .add("username", OAuthLogoutHandler.this.username)
                    .add("password", OAuthLogoutHandler.this.password)
                    .add("catalogGroupId", OAuthLogoutHandler.this.getGroupId2())
                    .build();

            Request.Builder requestBuilder = new Request.Builder();

            requestBuilder.url(url).method("POST", request).addHeader("Content-Type", " application/x-www-form-urlencoded");
            return requestBuilder;
        }

        /**
         * A new client is created for every token request, so the interceptor always uses the
         * current oauth.param setting.
         */
        private OkHttpClient createClient() {
            return (new OkHttpClient.Builder())
                    .addInterceptor(new BasicAuthInterceptor(OAuthLogoutHandler.this.settings.getRawString("oauth.param", ""))).build();
        }

        private void handleError(final String bodyAsJson) {
            String error = OAuthLogoutHandler.this.parseErrorResponse(bodyAsJson);
            OAuthLogoutHandler.this.notifyFailure(LoginResult.create(OAuthLogoutHandler.this.username, LoginErrorType.ERROR_IN_RESPONSE, BaseLoginHandler.parseErrorCode(error)));
        }

        private String saveToken(final String bodyAsJson) throws JSONException {
            // Credentials are stored before the listener runs so that loadCredentials returns
            // them. The listener is called on the background thread, before the token reaches the
            // preferences.
            OAuthLogoutHandler.this.storeCredentials();
            OAuthLogoutHandler.this.listener.onLoginSuccess(OAuthLogoutHandler.this.loadCredentials());
            JSONObject obj = new JSONObject(bodyAsJson);
            return obj.getString("access_token");
        }
    }

    public class BasicAuthInterceptor implements Interceptor {
        private String credentials;

        BasicAuthInterceptor(String settingsCred) {
            // Uses oauth.param as the basic-auth user with an empty password; for "abc" the header
            // is "Basic " plus the Base64 of "abc:".
            this.credentials = Credentials.basic(settingsCred, "");
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // header() replaces any Authorization value already on the request rather than adding
            // a second one.
            Request.Builder requestBuilder = request.newBuilder().header("Authorization", this.credentials);
            Request authenticatedRequest = requestBuilder.build();
            return chain.proceed(authenticatedRequest);
        }
    }
}
