/*
 * Builds authenticated shelf requests and reacts to their results. buildRequest reads the
 * shelf.shelfrequest.requestmethod setting and either appends the user's credentials to the URL as
 * query parameters (GET) or sends them as a form-encoded body. store either logs out a
 * non-anonymous user and posts an error event, or posts a ShelfPlaceholder.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ErrorMessageResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfPlaceholder;
import com.squareup.otto.Bus;
import app.login.ErrorCode;
import app.login.UserProvider;
import app.login.security.LoginErrorType;
import app.login.security.SecurityService;
import app.login.security.user.AnonymousUser;

import java.io.UnsupportedEncodingException;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Request service for authenticated access to ShelfService
 */
public class CredentialRequestService extends ShelfRequest {

  public CredentialRequestService(Settings settings, SecurityService store, Bus fetcher) {
    super(settings, store, fetcher);
  }

  /**
   * An identifier of "1" marks credentials the server rejected.
   */
  @Override
  public void store(String requestIdentifier, String response, String url) {
    if (requestIdentifier != null && "1".equals(requestIdentifier)) {
      timber.log.Timber.d("Server responded with invalid login credentials. Force user to login again");

      // On a "1" result, a missing provider or an anonymous user gets no logout and no event at
      // all.
      if (store.getUserProvider() != null && !(store.getUserProvider().getUser() instanceof AnonymousUser)) {
        store.logout();
        fetcher.post(new ErrorMessageResolver(ShelfSource.create(LoginErrorType.ERROR_IN_RESPONSE, ErrorCode.BK20001)));
      }
    }
    else {
      // Any identifier other than "1", null included, posts a ShelfPlaceholder.
      fetcher.post(new ShelfPlaceholder());
    }
  }

  @Override
  protected Request buildRequest(String url) {
    // no-cache plus no-store forces a network round trip and keeps the credential-bearing response
    // out of the HTTP cache.
    CacheControl cc = new CacheControl.Builder().noCache().noStore().build();
    final Request.Builder builder = new Request.Builder().cacheControl(cc);
    String method = settings.getRawString("shelf.shelfrequest.requestmethod", "POST");

    // The match ignores case, so "GET" and "get" both qualify; any other value, including the
    // "POST" default, takes the body branch.
    if (method.equalsIgnoreCase("get")) {
      builder.url(buildCredentialUrl(url));
    }
    else {
      String credentials = buildCredentialBody();
      // With no credentials the body is empty and post() is skipped, so OkHttp's default GET goes
      // to the bare URL.
      if (credentials.length() > 0) {
        final RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),
                credentials);
        builder.post(body);
      }

      builder.url(url);
    }

    return builder.build();
  }

  /**
   * Each encoded parameter is prefixed with "&", so a non-empty body starts with "&". A parameter
   * whose encoding fails is left out while the other is still added, and the result is "" when the
   * user has no credentials.
   */
  private String buildCredentialBody() {
    StringBuilder sb = new StringBuilder("");
    UserProvider provider = store.getUserProvider();
    // Unlike store(), this dereferences the provider without a null check.
    if (provider.getUser().hasCredentials()) {
      try {
        String usernameParam = encodeParam(getUsername(), provider.getUser().getUserName());
        sb.append("&").append(usernameParam);
      }
      catch (UnsupportedEncodingException e) {
        timber.log.Timber.e(e, "Can't encode username-parameter. Encoding (UTF-8) not supported.");
      }
      try {
        String passwordParam = encodeParam(getPassword(), provider.getUser().getUserPassword());
        sb.append("&").append(passwordParam);
      }
      catch (UnsupportedEncodingException e) {
        timber.log.Timber.e(e, "Can't encode password-parameter. Encoding (UTF-8) not supported.");
      }
    }
    return sb.toString();
  }

  private String buildCredentialUrl(String location) {
    String url = location;
    UserProvider provider = store.getUserProvider();
    if (provider.getUser().hasCredentials()) {
      // appendQueryParameter encodes names and values and adds them after any query the location
      // already has.
      Uri uri = Uri.parse(location);
      Uri.Builder builder = uri.buildUpon();
      builder.appendQueryParameter(getUsername(), provider.getUser().getUserName());
      builder.appendQueryParameter(getPassword(), provider.getUser().getUserPassword());
      url = builder.build().toString();
    }
    return url;
  }

  @Override
  protected String defaultUsername() {
    return "username";
  }

  @Override
  protected String defaultPassword() {
    return "password";
  }
}
