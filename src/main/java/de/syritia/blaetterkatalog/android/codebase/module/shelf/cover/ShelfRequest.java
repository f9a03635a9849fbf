/*
 * Loads a URI synchronously. load asks the subclass's buildRequest for a request, executes it on
 * an OkHttpClient created lazily per instance and wraps the result in OkHttpResponseWrapper.
 * Subclasses also supply fallback credentials, which getUsername and getPassword pass to settings
 * as defaults.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import android.net.TrafficStats;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.OkHttpResponseWrapper;

import app.login.security.SecurityService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base class for shelf requests. Implementers need to provide a default username and password
 * to be used in {@code getUsername()} and {@code getPassword()}.
 */
public abstract class ShelfRequest implements HttpSource {

	protected final Settings settings;
	protected final SecurityService store;
	protected final Bus fetcher;
	private OkHttpClient client;

	public ShelfRequest(Settings settings, SecurityService store, Bus fetcher) {
		this.settings = settings;
		this.store = store;
		this.fetcher = fetcher;
	}

	@Override
	public HttpResponse load(String uri) throws IOException {

		// Tags sockets opened by this thread for network traffic accounting before the call is
		// made.
		TrafficStats.setThreadStatsTag(1);
		final okhttp3.Request request = buildRequest(uri);

		final OkHttpClient client = getClient();
		// execute blocks the calling thread until a response arrives or an IOException is thrown.
		Response response = client.newCall(request).execute();
		return new OkHttpResponseWrapper(response);
	}

	protected OkHttpClient getClient() {
		// Created on first use and reused for every later load on this instance.
		if (client == null) {
			this.client = HttpClientFactory.INSTANCE.getClient(null);
		}
		return client;
	}

	protected abstract Request buildRequest(String uri);

	protected String getUsername() {
		return settings.getStringWithDefault("shelf.shelfrequest.parameter.username", defaultUsername());
	}

	protected abstract String defaultUsername();

	protected String getPassword() {
		return settings.getStringWithDefault("shelf.shelfrequest.parameter.password", defaultPassword());
	}

	protected abstract String defaultPassword();

	/**
	 * Both key and value are URL-encoded as UTF-8, so encodeParam("user name", "a&b") gives
	 * "user+name=a%26b".
	 */
	protected static String encodeParam(String key, String value) throws UnsupportedEncodingException {
		StringBuilder paramBuilder = new StringBuilder();
		paramBuilder.append(URLEncoder.encode(key, "UTF-8"));
		paramBuilder.append("=");
		paramBuilder.append(URLEncoder.encode(value, "UTF-8"));
		return paramBuilder.toString();
	}
}
