/*
 * Adds at most one conditional header per request, taken from the entry stored under the request's
 * full URL. It then records the validators of each 200 response under that same URL.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.cover;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Simple {@link okhttp3.Interceptor} that reads HTTP Caching information from the
 * {@link de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.CacheManager} and inserts them into the
 * {@link okhttp3.Request}. The caching headers of successful responses are stored back into it.
 */
public final class CacheInterceptor implements Interceptor {

	private final CacheManager requestCache;

	public CacheInterceptor(CacheManager requestCache) {
		this.requestCache = requestCache;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {

		if (chain != null) {
			Request originalRequest = chain.request();

			Request.Builder newRequest = originalRequest.newBuilder();

			String originalRequestStr = originalRequest.url().toString();
			CoverRequest cacheEntry = requestCache.get(originalRequestStr);

			boolean httpHeadersApplied = false;

			if (cacheEntry != null) {
				// Last-Modified takes precedence, and the ETag value is sent only when no
				// last-modified date is stored.
				if (cacheEntry.getLastModified() != null) {

					newRequest.header("If-Modified-Since", cacheEntry.getLastModified());
					httpHeadersApplied = true;

				} else if (cacheEntry.getEtag() != null) {

					newRequest.header("ETag", cacheEntry.getEtag());
					httpHeadersApplied = true;
				}
			}

			Response response;
			if (httpHeadersApplied) {
				// The rebuilt request keeps the original method and body and changes only the
				// added header.
				response = chain.proceed(
						newRequest
								.method(originalRequest.method(), originalRequest.body())
								.build() );
			} else {
				// Without a stored validator, the original request goes out untouched.
				response = chain.proceed(originalRequest);
			}

			// Only 200 responses update the entry, so a 304 or an error leaves the stored
			// validators as they were. Either header may be null in the new entry.
			if (response.code() == 200) {
				originalRequestStr = originalRequest.url().toString();
				String lastModifiedHeader = response.header("Last-Modified");
				String eTagHeader = response.header("ETag");
				requestCache.store(new CoverRequest(originalRequestStr, lastModifiedHeader, eTagHeader));
			}

			return response;
		}

		return new Response.Builder()
				.code(500)
				.message("HTTP/1.1 500 Internal Server Error")
				.protocol(Protocol.HTTP_1_1)
				.build();
	}
}
