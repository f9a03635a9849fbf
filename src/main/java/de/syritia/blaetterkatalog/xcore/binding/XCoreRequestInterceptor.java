/*
 * Answers requests from offline files when FileLoaderFactory maps the URL to an existing file,
 * with a 200 response whose type is guessed from bytes, then URL name, then an extension table.
 * Other URLs go to the network, except those containing the marker host, which get a local 404.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.net.TrafficStats;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class XCoreRequestInterceptor implements Interceptor
{
	/**
	 * Captures the f query parameter up to the next & or end, e.g. "x?a=1&f=page.xml&b=2" yields
	 * "page.xml".
	 */
	private static final Pattern bkboFilePattern = Pattern.compile("(?:&|\\?)f=(.*?)(?:&|$)");
	
	private String guessOwnFromUrl(String url) {
		Matcher m = bkboFilePattern.matcher(url);
		String file;
		
		if (m.find()) {
			file = m.group(1);
		}
		else {
			// Without an f parameter the name after the last slash is used; with no dot,
			// lastIndexOf gives -1, so the extension becomes the whole name.
			file = url.substring(url.lastIndexOf("/")+1);
		}
		
		String extension = file.substring(file.lastIndexOf(".")+1);		
		String ownMime = null;
		
		if (extension.equals("json")) {
			ownMime = "application/json";
		} else if (extension.equals("xml")) {
			ownMime = "application/xml";
		} else if (extension.equals("jpg") || extension.equals("jpeg")) {
			ownMime = "image/jpeg";
		} else if (extension.equals("gif")) {
			ownMime = "image/gif";
		} else if (extension.equals("png")) {
			ownMime = "image/png";
		} else if (extension.equals("txt")) {
			ownMime = "text/plain";
		}	
	
		return ownMime;
	}
	
	@Override
	public Response intercept(Chain chain) throws IOException 
	{		
		Request request = chain.request();
		String url = request.url().toString();
		File file = FileLoaderFactory.getOfflineFile(url);
		
		if (file != null && file.isFile())
		{
			InputStream bais = new FileInputStream(file);
			
			//Try to guess mime-type:
			String mimeType = URLConnection.guessContentTypeFromStream(bais);
	
			if ( mimeType == null )
			{
				mimeType = URLConnection.guessContentTypeFromName(url);
				
				if (mimeType == null)
				{
					/**
					 * If the mime-type still couldn't be determined, try to guess it based on file's extension
					 */
					mimeType = guessOwnFromUrl(url);
				}
			}
	
			if (mimeType == null)
			{
				Timber.w("Could not determine mime-type from url and/or file."); 
				// MediaType.parse returns null for the empty string, so the body then carries no
				// content type.
				mimeType = "";
			}
			
			// The whole file is buffered in memory before the stream is closed, so the response
			// body no longer needs the file.
			Buffer input = new Buffer().readFrom( bais );
			
			Response okResponse = new Response.Builder()
					.request(request)
					.protocol(Protocol.HTTP_1_1)
					.code(200)
					.body(ResponseBody.create(MediaType.parse(mimeType), input.size(), input))
					.message("HTTP/1.1 200 OK")
					.build();
			
			bais.close();
			
			return okResponse;
		}
		else if (!url.contains("www.ignore.me"))
		{			
			// Tags this thread's sockets for TrafficStats accounting before the request goes out.
			TrafficStats.setThreadStatsTag(1);
			return chain.proceed(chain.request());			
		}
		else
		{
			// Marker-host URLs without an offline file are answered locally instead of reaching
			// the network.
			Response noffound = new Response.Builder()
					.request(request)
					.protocol(Protocol.HTTP_1_1)
					.code(404)
					.body(ResponseBody.create(MediaType.parse("text/plain"), "Requesting offline-file that is not present."))
					.message("HTTP/1.1 404 Not Found")
					.build();	

			return noffound;
		}		
	}	
}
