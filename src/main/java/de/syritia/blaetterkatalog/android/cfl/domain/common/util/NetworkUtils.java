/*
 * Opens a blocking HTTP GET and returns the response body stream. An IOException or a missing body
 * is turned into an IllegalArgumentException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.common.util;

import timber.log.Timber;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkUtils
{
	public static OkHttpClient createClient()
	{
		return new OkHttpClient.Builder()
				.build();
	}

	public static InputStream openStream(String url) throws IllegalArgumentException
	{
		Request  request = new Request.Builder().url(url).get().build();
		// A new OkHttpClient with default settings is built for every call, so requests share no
		// connection pool or configuration.
		Call     call    = createClient().newCall(request);
		Response response;
		try
		{
			response = call.execute();
			if (response.body() == null) throw new IllegalArgumentException("Could not retrieve response body from rss-feed request.");

			// The caller gets the open stream and must close it to release the connection; the
			// response itself is not closed here.
			return response.body().byteStream();
		}
		catch (IOException e)
		{
			Timber.e(e, "Unable to request rss-feed.");
			throw new IllegalArgumentException("Could not request feed from url '" + url + "'.", e);
		}
	}
}
