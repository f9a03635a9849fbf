/*
 * Loads text, binary data, bitmaps, PDFs and glyph data for the renderer, always trying a local
 * file from FileLoaderFactory.getOfflineFile first and otherwise fetching over a shared OkHttp
 * client. Most loaders return a reader object at once and fill it later from an OkHttp callback or
 * a background thread. Local failures are reported as negative error codes and server failures as
 * the HTTP status code. A static interceptor records the last HTTP error code per url for
 * getErrorCodeForUrl. PDF loaders live in a static map, so createPDFLoader must run before
 * loadPDFTile and shutdownPDFLoader can find them.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class FileLoader {

	static final int DEFAULT_NETWORK_POLICY = 0;
	static final int FILE_READ_BUFFER_SIZE = 16384;
	static final int GLYPHS_NETWORK_POLICY = 1;

	static final Map<String, Integer> urlToErrorCode = new HashMap<String, Integer>(); //used to remember last HTTP error code per url
	/**
	 * Milliseconds parseGlyph waits for codebook pages before giving up: 300000 ms is five
	 * minutes.
	 */
	static final int PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT = 300000;

	/**
	 * Keyed by the referenceKey given to createPDFLoader, so loadPDFTile and shutdownPDFLoader
	 * must pass that same string as fileUrl.
	 */
	private static final Map<String, PDFLoader> pdfLoaders = new HashMap<>();

	/**
	 * Milliseconds; a value of zero or less keeps the shared client's own timeouts for catalog.xml
	 * requests.
	 */
	private int timeoutForCatalogXml;
	/**
	 * Built once under the class lock and reused by every instance; it is the shared cached client
	 * plus PicassoRequestInterceptor.
	 */
	private static OkHttpClient currentClient;
	/**
	 * Stays null until getPicasso first runs, so onLowMemory does nothing before any bitmap load.
	 */
	private static LruCache picassoMemoryCache;

	private static OkHttpClient okHttpClient;
	private static Picasso picassoInstance;
	/**
	 * Set to the most recent result of loadBitmap; cancel fails and cancels only this one target.
	 */
	Target currentTarget = null;
	Call call = null;
	/**
	 * Only cancel assigns it, always to true, so a cancelled instance stays cancelled for
	 * parseGlyph.
	 */
	boolean _canceled = false;

	/**
	 * Also used in the timeout message of parseGlyph.
	 */
	String url; //holds the last url

	public static void shutdown() {
	}

	public static void onLowMemory() {
		if (picassoMemoryCache != null) {
			Timber.i("onLowMemory: drop mem cache");
			picassoMemoryCache.clear();
		}
	}

	/**
	 * Added to every client this class builds, so string, binary, PDF, glyph and Picasso image
	 * requests all pass through it.
	 */
	private static class PicassoRequestInterceptor implements Interceptor {
		PicassoRequestInterceptor() {
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			// Tags the socket traffic of the current thread so Android traffic statistics can
			// attribute it.
			TrafficStats.setThreadStatsTag(1);

			Response response = chain.proceed(chain.request());

			String requestUrl = response.request().url().toString();

			// records HTTP error codes per url
			if (!response.isSuccessful()) {
				urlToErrorCode.put(requestUrl, response.code());
			} else {
				// A later success clears the stored code, so getErrorCodeForUrl returns 0 again
				// for that url.
				if (urlToErrorCode.containsKey(requestUrl)) {
					urlToErrorCode.remove(requestUrl);
				}
			}

			return response;
		}
	}

	/**
	 * Lazily builds one Picasso instance; the check before the lock skips synchronizing once it
	 * exists, and the second check stops two threads from both building it.
	 */
	static Picasso getPicasso() {
		if (picassoInstance == null) {
			synchronized (FileLoader.class) {
				if (picassoInstance == null) {
					Context context = XCoreRenderer.getCurrentXCoreContext();
					// Picasso downloads through the same OkHttp client as the other loads, so
					// image failures land in urlToErrorCode too.
					OkHttp3Downloader picassoDownloader = new OkHttp3Downloader(getOkHttpClient());

					// 10 * 1024 * 1024 = 10485760 bytes.
					picassoMemoryCache = new LruCache(10 /*MB*/ * 1024 * 1024);
					Timber.d("Using %d MB Memory Cache.", picassoMemoryCache.maxSize() / 1024 / 1024);
					Picasso.Builder picassoBuilder = new Picasso.Builder(context)
							.downloader(picassoDownloader)
							.memoryCache(picassoMemoryCache);

					picassoInstance = picassoBuilder.build();
				}
			}
		}
		return picassoInstance;
	}

	FileLoader(int timeoutForCatalogXml) {
		this.timeoutForCatalogXml = timeoutForCatalogXml;
	}

	// Translates a Picasso network policy into an OkHttp cache control; 0 means no explicit cache control
	private CacheControl buildCacheControl(int networkPolicy) {
		CacheControl cacheControl;
		// Picasso's policy flags are bits; for example policy 1 (NO_CACHE) is not offline-only,
		// blocks reading the disk cache and allows writing, so the result is a no-cache control
		// without no-store.
		if (networkPolicy != 0) {
			if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
				cacheControl = CacheControl.FORCE_CACHE;
			} else {
				CacheControl.Builder builder = new CacheControl.Builder();
				if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
					builder.noCache();
				}
				if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
					builder.noStore();
				}
				cacheControl = builder.build();
			}
		} else {
			cacheControl = null;
		}
		return cacheControl;
	}

	/**
	 * Sends the url's query as a form body to the url without its query, and returns null when the
	 * url is invalid.
	 */
	private Request.Builder buildPostRequest(String encodedPostParamsUrl, int networkPolicy) {
		Request.Builder request;

		CacheControl cacheControl = buildCacheControl(networkPolicy);
		try {
			RequestBody requestBody = createRequestBodyFromUrl(encodedPostParamsUrl);
			Uri uri = Uri.parse(encodedPostParamsUrl);
			// The parameters travel only in the body, so they must not also stay in the url.
			uri = uri.buildUpon().query("").build(); // Remove GET query params, they are sent in the body
			request = new Request.Builder()
					.url(uri.toString())
					.post(requestBody);

			if (cacheControl != null) {
				request.cacheControl(cacheControl);
			}
		} catch (IllegalArgumentException e) {
			Timber.w(e, "Error loading.");
			request = null;
		}
		return request;
	}

	/**
	 * Returns null when OkHttp rejects the url (unparsable or not http/https); callers turn that
	 * into error code -1 or a null return.
	 */
	private Request.Builder buildRequest(String requestUrl, int networkPolicy) {
		Request.Builder request;

		CacheControl cacheControl = buildCacheControl(networkPolicy);
		try {
			request = new Request.Builder().url(requestUrl);

			if (cacheControl != null) {
				request.cacheControl(cacheControl);
			}
		} catch (IllegalArgumentException e) {
			Timber.w("Error building fileloader on url: '%s'. Exception: '%s'.", requestUrl, e.getMessage());
			request = null;
		}
		return request;
	}

	/**
	 * Accepts only http or https urls with a host, and uses the still-encoded query unchanged as
	 * the form body, so percent escapes are not encoded twice.
	 */
	private RequestBody createRequestBodyFromUrl(String encodedPostParamsUrl) throws IllegalArgumentException {
		RequestBody requestBody;

		if (encodedPostParamsUrl == null || encodedPostParamsUrl.isEmpty()) {
			throw new IllegalArgumentException("Can't create request-body. URL is null or empty");
		}

		Uri uriWithParams = Uri.parse(encodedPostParamsUrl);

		if (uriWithParams.getHost() == null || uriWithParams.getHost().isEmpty() || (!uriWithParams.getScheme().equals("https") && !uriWithParams.getScheme().equals("http"))) {
			throw new IllegalArgumentException("URL '" + encodedPostParamsUrl + "' is invalid.");
		}

		String paramsWithoutMarker = uriWithParams.getEncodedQuery();
		requestBody = RequestBody.create(
				MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), paramsWithoutMarker);
		return requestBody;
	}

	/**
	 * Deletes all temporary .pdf files from the app's files directory.
	 */

	public static void deleteAllTempPDFFiles(Context context) {
		// A null context deletes nothing.
		if (context == null)
			return;
		File directory = context.getFilesDir();
		// Removes every .pdf in the files directory, which includes files written by getTempFile.
		for (File file : directory.listFiles()) {
			if (file.getName().endsWith(".pdf")) {
				file.delete();
			}
		}
	}

	private static OkHttpClient getOkHttpClient() {
		synchronized (FileLoader.class) {
			if (currentClient == null) {
				// Starts from the shared cached client for the "FileLoader" key and adds the
				// error-recording interceptor.
				OkHttpClient sharedClient = HttpClientFactory.INSTANCE.getClientWithCache("FileLoader", XCoreRenderer.getCurrentXCoreContext());
				currentClient = sharedClient.newBuilder().addInterceptor(new PicassoRequestInterceptor()).build();
			}
			return currentClient;
		}
	}

	/**
	 * Builds a new client on each call with equal connect, read and write timeouts; newBuilder
	 * keeps the base client's cache and connection pool.
	 */
	private static OkHttpClient getOkHttpClientWithTimeout(int timeoutInMilliseconds) {
		synchronized (FileLoader.class) {
			OkHttpClient sharedClient = HttpClientFactory.INSTANCE.getClientWithCache("FileLoader", XCoreRenderer.getCurrentXCoreContext());
			OkHttpClient.Builder builder = sharedClient.newBuilder();
			builder.connectTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
					.readTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
					.writeTimeout(timeoutInMilliseconds, TimeUnit.MILLISECONDS)
					.addInterceptor(new PicassoRequestInterceptor());
			return builder.build();
		}
	}

	private boolean isCancelled() {
		if (_canceled || (call != null && call.isCanceled())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A url starting with "/" is an absolute local path; when no file exists for it, callers give
	 * up instead of trying the network.
	 */
	private boolean isOffline(String url) {
		return url != null && url.startsWith("/");
	}

	/**
	 * Picks the source in order: existing local file, missing local path (-3), invalid url (-1),
	 * then an asynchronous request whose callback sets the result or -5 for a socket timeout, -4
	 * for other failures or the HTTP status. The request always uses policy 0, so no explicit
	 * cache control is sent.
	 */
	private StringReader loadStringInternal(final String url, int networkPolicy, boolean post) {
		this.url = url;
		final StringReader reader = new StringReader();
		File downloaded = FileLoaderFactory.getOfflineFile(url);
		if (downloaded != null) {
			try {
				Timber.d("load offline from %s", downloaded.getAbsolutePath());
				final byte[] content = de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(downloaded);
				// Decoded with the platform default charset.
				reader.setResult(new String(content));
				Timber.d("load offline from %s done", downloaded.getAbsolutePath());
			} catch (IOException e) {
				Timber.w("error loading offline file %s", downloaded.getAbsolutePath());
				// A failed read of a local file sets a null result without an error code.
				reader.setResult(null);
			}
		} else if (isOffline(url)) {
			Timber.d("load offline of %s failed - file does not exist", url);
			reader.setResult(null);
			reader.setErrorCode(-3);
		} else {
			Request.Builder builder;
			if (post) {
				builder = buildPostRequest(url, 0);
			} else {
				builder = buildRequest(url, 0);
			}

			if (builder == null) {
				// a failing request for article maps returns an empty result instead of null
				if (url.contains("path=article/maps")) {
					Timber.w("DIRTY QUICKFIX!!!! WHEN YOU SEE THIS LINE AND YOU ARE USING XCORE 1.1.20; SOMETHING IS WRONG!!!!");
					reader.setResult("");
				} else {
					reader.setResult(null);
				}
				reader.setErrorCode(-1);
			} else {
				boolean requestingCatalogXml = url.endsWith("catalog.xml") || url.contains("f=catalog.xml");
				OkHttpClient client = requestingCatalogXml && timeoutForCatalogXml > 0 ?
						getOkHttpClientWithTimeout(timeoutForCatalogXml) : getOkHttpClient();
				Request request = builder.build();

				// Asynchronous: the reader is returned before the callback fills it, so callers
				// must wait on the reader.
				client.newCall(request).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						Timber.e(e, "loadString %s failed ", url);
						reader.setResult(null);
						if (e instanceof SocketTimeoutException) {
							reader.setErrorCode(-5);
						} else {
							reader.setErrorCode(-4);
						}
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						ResponseBody body = response.body();
						int statusCode = response.code();
						String result = null;
						if (body != null) {
							// The body is read fully before it is closed, so the text is still
							// available below.
							result = body.string();
						}
						Util.closeQuietly(body);
						// The reader gets a null result and the status code, for example 404,
						// before the exception is thrown, so callers see the error however OkHttp
						// handles the throw.
						if (!response.isSuccessful()) {
							Timber.w("loadBinary %s unexpected http code %d", url, statusCode);
							reader.setResult(null);
							reader.setErrorCode(statusCode);
							throw new IOException("Unexpected http code " + statusCode + " : " + response);
						}
						reader.setResult(result);
					}
				});
			}
		}
		return reader;
	}

	/**
	 * Decodes the note icon, copies it into a mutable ARGB_8888 bitmap and redraws it onto itself
	 * through a SRC_IN filter. This recolours the visible pixels with base_tint_color and keeps
	 * their alpha.
	 */
	private android.graphics.Bitmap tintBitmap() {

		android.graphics.Bitmap bm = BitmapFactory.decodeResource(XCoreRenderer.getCurrentXCoreContext().getResources(), R.drawable.note_icon);
		android.graphics.Bitmap mutableBitmap = bm.copy(android.graphics.Bitmap.Config.ARGB_8888, true);

		Paint bitmapPaint = new Paint();
		ColorFilter filter = new PorterDuffColorFilter(
				ContextCompat.getColor(XCoreRenderer.getCurrentXCoreContext(), R.color.base_tint_color), PorterDuff.Mode.SRC_IN);

		bitmapPaint.setColorFilter(filter);

		Canvas canvas = new Canvas(mutableBitmap);
		canvas.drawBitmap(mutableBitmap, 0, 0, bitmapPaint);

		return mutableBitmap;
	}

	/**
	 * Sets the flag that parseGlyph checks and cancels the call. The current target is failed at
	 * once with null arguments, and Picasso's cancelRequest is posted to the main thread.
	 */
	public void cancel() {
		_canceled = true;
		if (call != null) {
			call.cancel();
		}
		if (currentTarget != null) {
			currentTarget.onBitmapFailed(null, null);
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Picasso.get().cancelRequest(currentTarget);
				}
			});
		}
	}

	/**
	 * Registers a new loader under referenceKey, cleaning up any previous one first. It then
	 * decodes an existing local file on a new thread, or downloads the PDF, writes it with
	 * getTempFile and decodes that. A missing local path returns the loader without starting a
	 * decode, and an invalid url returns null after the loader is already registered.
	 */
	public PDFLoader createPDFLoader(final String url, final String referenceKey, int networkPolicy) {
		this.url = url;
		final PDFLoader newPdfLoader = new PDFLoader(referenceKey);
		synchronized (pdfLoaders) {
			PDFLoader oldLoader = pdfLoaders.get(referenceKey);
			if (oldLoader != null) {
				oldLoader.cleanup();
				pdfLoaders.remove(referenceKey);
			}
			pdfLoaders.put(referenceKey, newPdfLoader);
		}

		File downloaded = FileLoaderFactory.getOfflineFile(url);
		if (downloaded != null) {
			final File offlineFile = downloaded;
			new Thread() {
				@Override
				public void run() {
					newPdfLoader.startDecodePdf(offlineFile);
				}
			}.start();
		} else if (!isOffline(this.url)) {
			Request.Builder builder = buildRequest(this.url, 0);
			if (builder == null) {
				return null;
			}
			getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected http code " + response.code() + " : " + response);
					}
					// The bytes are read before the body is closed; decoding runs on OkHttp's
					// callback thread.
					File pdf = getTempFile(response.body().bytes(), url);
					Util.closeQuietly(response.body());
					newPdfLoader.startDecodePdf(pdf);
				}
			});
		}
		return newPdfLoader;
	}

	/**
	 * Returns the last recorded HTTP error for the exact url string, or 0 when none is stored.
	 */
	public int getErrorCodeForUrl(String url) {
		if (urlToErrorCode.containsKey(url)) {
			return urlToErrorCode.get(url);
		} else {
			return 0;
		}
	}

	File getTempFile(byte[] pdfInputStream, String url) throws IOException {
		synchronized (FileLoader.class) {

			File tmpFile = null;
			FileOutputStream fos = null;
			String name = url;
			if (name.contains("save/")) {
				name = name.substring(name.indexOf("save/") + "save/".length()) + ".pdf";
			} else if (name.contains("&f="))
			{
				name = name.substring(name.indexOf("&f=") + "&f=".length()) + ".pdf";
			}

			File filesDir = XCoreRenderer.getCurrentXCoreContext().getFilesDir();
			tmpFile = new File(filesDir, name);
			// Rejects names that resolve outside the files directory, e.g. a url ending
			// "save/../x" gives "../x.pdf" and throws.
			if (!tmpFile.getCanonicalPath().startsWith(filesDir.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid file name: " + name);
			}

			try {
				// An existing file is returned as it is and the new bytes are not written, so the
				// first download of a name is kept.
				if (tmpFile.exists())
					return tmpFile;

				fos = new FileOutputStream(tmpFile);

				fos.write(pdfInputStream);
			} catch (IOException e) {
				// Write errors are only logged; the file is still returned and may be empty or
				// partial.
				Timber.d(e, "IO Exception");
			} finally {
				FileUtils.flushQuietly(fos);
				FileUtils.closeQuietly(fos);

			}
			return tmpFile;
		}

	}

	/**
	 * Synchronous: the reader already holds the annotation JSON when it is returned.
	 */
	public StringReader loadAnnotations(String loadingUrl, String documentIdentifier) {
		final String json = AnnotationManager.getAnnotationJSONStringForDocumentWithExternalId(loadingUrl, documentIdentifier);
		final StringReader reader = new StringReader();
		reader.setResult(json);
		return reader;
	}

	/**
	 * Same source order as loadStringInternal, but a local read error sets -2. The request uses
	 * policy 1, which sends no-cache, and a missing body counts as an empty byte array.
	 */
	public ByteReader loadBinary(final String url, int networkPolicy) {
		this.url = url;
		final ByteReader reader = new ByteReader();
		File downloaded = FileLoaderFactory.getOfflineFile(url);
		if (downloaded != null) {
			try {
				Timber.d("load offline from %s", downloaded.getAbsolutePath());
				final byte[] content = de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(downloaded);
				reader.setData(content);
				Timber.d("load offline from %s done", downloaded.getAbsolutePath());
			} catch (IOException e) {
				Timber.w("error loading offline file %s", downloaded.getAbsolutePath());
				reader.setData(null);
				reader.setErrorCode(-2);
			}
		} else if (isOffline(url)) {
			Timber.d("load offline of %s failed - file does not exist", url);
			reader.setData(null);
			reader.setErrorCode(-3);
		} else {
			Request.Builder builder = buildRequest(url, 1);
			if (builder == null) {
				reader.setData(null);
				reader.setErrorCode(-1);
			} else {
				getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						reader.setData(null);
						reader.setErrorCode(-4);
					}

					@Override
					public void onResponse(Call call, Response response) throws IOException {
						int statusCode = response.code();
						byte[] result = new byte[0];
						ResponseBody body = response.body();
						if (body != null) {
							result = body.bytes();
						}
						Util.closeQuietly(body);
						if (!response.isSuccessful()) {
							reader.setData(null);
							reader.setErrorCode(statusCode);
							throw new IOException("Unexpected http code " + statusCode + " : " + response);
						}
						reader.setData(result);
					}
				});
			}
		}
		return reader;
	}

	/**
	 * Loads a Bitmap; remote and file images are loaded async via Picasso.
	 */
	public Bitmap loadBitmap(String url, int priority) {
		// 1 maps to HIGH, 2 to NORMAL and every other value, for example 0, to LOW.
		Picasso.Priority priorityPicasso = priority == 1 ? Picasso.Priority.HIGH : priority == 2 ? Picasso.Priority.NORMAL : Picasso.Priority.LOW;

		Bitmap bitmapWrapper;
		// The note icon is drawn locally from resources and never loaded by url.
		if (url.contains("Annotation_Note_Icon")) {
			android.graphics.Bitmap mutableBitmap = tintBitmap();
			bitmapWrapper = new Bitmap(mutableBitmap);
		} else {
			Bitmap finalBitmap = new Bitmap(url, this); //Target

			this.url = url;

			// Prefers a file uri for a local copy, so Picasso reads the disk instead of the
			// network.
			final Uri uri = FileLoaderFactory.getFileUri(url);

			// Picasso's into must run on the main thread, so the load starts only after this
			// method has returned the still-empty bitmap.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					getPicasso().load(uri).priority(priorityPicasso).into(finalBitmap);
				}
			});
			bitmapWrapper = finalBitmap;
		}
		// Overwritten on every call, so cancel reaches only the latest bitmap.
		currentTarget = bitmapWrapper;
		return bitmapWrapper;
	}

	/**
	 * Synchronous lookup that returns null until createPDFLoader has registered a loader under the
	 * same string.
	 */
	public Bitmap loadPDFTile(String fileUrl, int pageNumber, int x, int y, int width, int height) {
		PDFLoader pdfLoader = pdfLoaders.get(fileUrl);
		if (pdfLoader == null) {
			// no PDFLoader registered for this file
			return null;
		}

		// generateTileBitmap is called synchronously on Java side
		return pdfLoader.generateTileBitmap(pageNumber, x, y, width, height);
	}

	/**
	 * Stores the glyph url in the url field, then parses from a local file on a new thread or from
	 * a download in OkHttp's callback. It returns a new GlyphWorker in every case except an
	 * invalid url, which returns null. A missing local path starts nothing.
	 */
	public GlyphWorker loadPageGlyphs(final RasterfariGlyphParserBinding glyphParserBinding) {

		File downloaded = FileLoaderFactory.getOfflineFile(url = glyphParserBinding.getGlyphResourceUrl());
		if (downloaded != null) {
			new Thread() {
				@Override
				public void run() {
					try {
						final byte[] content = de.syritia.blaetterkatalog.xcore.android.util.FileUtil.getContent(downloaded);
						parseGlyph(glyphParserBinding, content);
					} catch (Exception e) {
						Timber.d(e, "error loading and parsing offline glyph file %s", downloaded.getAbsolutePath());
					}
				}
			}.start();
		} else if (!isOffline(url)) {
			Request.Builder builder = buildRequest(url, 0);
			if (builder == null) {
				return null;
			}
			getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
				@Override
				public void onFailure(Call call, IOException e) { }

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if (!response.isSuccessful()) {
						throw new IOException("Unexpected http code " + response.code() + " : " + response);
					}
					byte[] result = response.body().bytes();
					Util.closeQuietly(response.body());
					parseGlyph(glyphParserBinding, result);
				}
			});
		}
		return new GlyphWorker();
	}

	public StringReader loadString(final String url, int networkPolicy) {
		return loadStringInternal(url, networkPolicy, false);
	}

	public StringReader loadStringAsPost(final String url, int networkPolicy) {
		return loadStringInternal(url, networkPolicy, true);
	}

	/**
	 * Runs on a background thread: it loads the glyph data, stops on a parser error, then polls
	 * every 20 ms until the codebook pages are available before building the vertex buffer. That
	 * is at most 15000 polls in 300000 ms. Cancellation is checked before and after each stage, so
	 * cancel stops it before createVertexBuffer.
	 */
	void parseGlyph(RasterfariGlyphParserBinding binding, byte[] data) {
		if (isCancelled()) {
			return;
		}
		ByteReader byteReader = new ByteReader();
		byteReader.setData(data);
		binding.loadGlyphData(byteReader);

		if (binding.hasError()) {
			return;
		}

		if (isCancelled()) {
			return;
		}

		// Holds the time the wait started; the loop compares elapsed time against the timeout.
		final long waitUntil = System.currentTimeMillis();

		try {
			while (!binding.requiredCodebookPagesAvailable()) {
				Thread.sleep(20);

				if (System.currentTimeMillis() - waitUntil > PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT) {
					// The timeout is raised as an InterruptedException so the same handler below
					// logs it and returns without building the buffer.
					throw new InterruptedException("timeout of " + PARSE_GLYPH_WAIT_FOR_ALL_TEXTURES_TIMEOUT + " ms reached waiting for codebook pages: " + url);
				}
				if (isCancelled()) {
					return;
				}
			}
		} catch (InterruptedException e) {
			Timber.d(e, "parseGlyph interrupted.");
			return;
		}
		if (isCancelled()) {
			return;
		}

		binding.createVertexBuffer();
	}

	/**
	 * Cleans up and removes the loader for the key; an unknown key does nothing.
	 */
	public void shutdownPDFLoader(String fileUrl) {
		synchronized (pdfLoaders) {
			// cleanup the pdfLoader document
			PDFLoader pdfLoader = pdfLoaders.get(fileUrl);
			if (pdfLoader == null) {
				return;
			}
			pdfLoader.cleanup();
			pdfLoaders.remove(fileUrl);
		}
	}
}
