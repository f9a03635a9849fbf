/*
 * Builds the HTTP request for the shelf and turns error responses into bus events. buildRequest
 * always adds udid and eid from the settings to the URL. If the setting
 * shelf.shelfrequest.requestmethod is get, in any case, it also puts the platform and credentials
 * into the URL and sends a GET. Otherwise it sends them as a form-encoded POST body. store maps
 * the response code and message to an ErrorCode, logs out a non-anonymous user for two specific
 * codes, and posts an ErrorMessageResolver on the bus.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.net.Uri;

import app.login.ErrorCode;
import app.login.UserProvider;
import app.login.security.LoginErrorType;
import app.login.security.SecurityService;
import app.login.security.user.AnonymousUser;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ErrorMessageResolver;

import java.io.UnsupportedEncodingException;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ShelfRequestFactory extends ShelfRequest {
    public ShelfRequestFactory(Settings settings, SecurityService securityService, com.squareup.otto.Bus eventBus) {
        super(settings, securityService, eventBus);
    }


    private String appendAuthParams(String url) {
        Uri.Builder authUriBuilder = Uri.parse(url).buildUpon();
        // Each value is added only when it is non-null and non-empty, so a missing id leaves no
        // empty parameter behind.
        if (settings.getUdid() != null && !settings.getUdid().isEmpty()) {
            authUriBuilder = authUriBuilder.appendQueryParameter("udid", settings.getUdid());
        }
        if (settings.getEid() != null && !settings.getEid().isEmpty()) {
            authUriBuilder = authUriBuilder.appendQueryParameter("eid", settings.getEid());
        }
        return authUriBuilder.build().toString();
    }

    private String appendLoginParams(String url) {
        // The pf=adr parameter is always added, while credentials are added only when the current
        // user has any, under the names returned by getUsername and getPassword.
        Uri.Builder loginUriBuilder = Uri.parse(url).buildUpon()
                .appendQueryParameter("pf", "adr");
        UserProvider userProvider = store.getUserProvider();
        if (userProvider.getUser().hasCredentials()) {
            loginUriBuilder = loginUriBuilder.appendQueryParameter(getUsername(), userProvider.getUser().getUserName())
                    .appendQueryParameter(getPassword(), userProvider.getUser().getUserPassword());
        }
        return loginUriBuilder.build().toString();
    }

    private String buildFormBody() {
        // The body always starts with pf=adr, for example pf=adr&name=value&password=value once
        // both credentials are encoded.
        StringBuilder sb = new StringBuilder("pf=adr");
        UserProvider userProvider = store.getUserProvider();
        if (userProvider.getUser().hasCredentials()) {
            try {
                String tempt = encodeParam(getUsername(), userProvider.getUser().getUserName());
                sb.append("&");
                sb.append(tempt);
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.e(e, "Can't encode username-parameter. Encoding (UTF-8) not supported.");
            }
            try {
                String tempt = encodeParam(getPassword(), userProvider.getUser().getUserPassword());
                sb.append("&");
                sb.append(tempt);
            } catch (UnsupportedEncodingException e) {
                timber.log.Timber.e(e, "Can't encode password-parameter. Encoding (UTF-8) not supported.");
            }
        }
        return sb.toString();
    }

    @Override
    public void store(String responseCode, String responseMessage, String tag) {
        // The message is looked up as a key and the code as a status code; either lookup may give
        // null.
        ErrorCode messageCode = ErrorCode.findByKey(responseMessage);
        ErrorCode statusCode = ErrorCode.findByStatusCode(responseCode);

        // BK31003 from either source takes priority, then BK21013, then the message's code, then
        // the status code's code, and finally a generic HTTP error with BK10500.
        if ((messageCode != null && messageCode.equals(ErrorCode.BK31003)) || (statusCode != null
                && statusCode.equals(ErrorCode.BK31003))) {
            if (store.getUserProvider() != null) {
                // Only a logged-in user is logged out, and the error event is posted whether or
                // not a logout happened.
                if (!(store.getUserProvider().getUser() instanceof AnonymousUser)) {
                    store.logout();
                }
            }
            fetcher.post(new ErrorMessageResolver(
                    ShelfSource.create(LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK31003)));
        } else if ((messageCode != null && messageCode.equals(ErrorCode.BK21013)) || (statusCode != null
                && statusCode.equals(ErrorCode.BK21013))) {
            if (store.getUserProvider() != null) {
                if (!(store.getUserProvider().getUser() instanceof AnonymousUser)) {
                    store.logout();
                }
            }
            fetcher.post(new ErrorMessageResolver(
                    ShelfSource.create(LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK21013)));
        } else if (messageCode != null) {
            fetcher.post(new ErrorMessageResolver(
                    ShelfSource.create(LoginErrorType.ERROR_IN_RESPONSE, messageCode)));
        } else if (statusCode != null) {
            fetcher.post(new ErrorMessageResolver(
                    ShelfSource.create(LoginErrorType.ERROR_IN_RESPONSE, statusCode)));
        } else {
            fetcher.post(new ErrorMessageResolver(
                    ShelfSource.create(LoginErrorType.HTTP_ERROR, ErrorCode.BK10500)));
        }
    }

    @Override
    protected Request buildRequest(String url) {
        Request.Builder requestBuilder = new Request.Builder()
                .cacheControl(new CacheControl.Builder().noCache().noStore().build());
        url = appendAuthParams(url);

        // The default is POST, so any value other than get takes the POST branch.
        if (settings.getRawString("shelf.shelfrequest.requestmethod", "POST").equalsIgnoreCase("get")) {
            url = appendLoginParams(url);
            requestBuilder = requestBuilder.url(url);
        } else {
            String query = buildFormBody();
            // buildFormBody always returns at least pf=adr, so this branch always sets a POST
            // body.
            if (query.length() > 0) {
                requestBuilder = requestBuilder.post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), query));
            }
            requestBuilder = requestBuilder.url(url);
        }
        return requestBuilder.build();
    }

    /**
     * Default parameter name for the username, given to the base class; defaultPassword does the
     * same for the password.
     */
    @Override
    protected String defaultUsername() {
        return "name";
    }

    @Override
    protected String defaultPassword() {
        return "password";
    }
}
