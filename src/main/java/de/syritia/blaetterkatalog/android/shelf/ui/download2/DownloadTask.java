/*
 * Runs one download attempt for a single shelf element. It resolves the element's URI by type and
 * gives up if the element is already marked downloading or the DownloadManager already holds a
 * pending, running or paused entry for that URI. Otherwise it builds a request, checks free space,
 * applies the Wi-Fi-only preference and hands the request to an EnqueueTask on the AsyncTask
 * thread pool. EnqueueTask enqueues it, keeps it only if the stored element is still REQUESTED,
 * then polls the DownloadManager once a minute until the download ends. Outcomes reach the UI as
 * DownloadRequest objects posted through mainHandler, and failures also go to ShelfDownloader.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.StatFs;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.util.ConnectivityHelper;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRequest;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ErrorCodeException;
import de.syritia.blaetterkatalog.android.shelf.ui.element.NetworkException;

import app.login.ErrorCode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;
import com.squareup.otto.Bus;

public class DownloadTask implements Runnable {

	/**
	 * Result used when free space cannot be measured (offline or a failed size request), so the
	 * download is allowed to go ahead.
	 */
	private final static boolean spaceCheckFallback = true;
	/**
	 * Process-wide list shared by all tasks; each successful enqueue appends the current element.
	 */
	public static List<Element2> enqueuedCatalogs = new ArrayList<>();
	public static boolean multiDownloadWarned = false;
	/**
	 * Counter shared by all tasks; run decrements it when it bails out because the element or its
	 * URI is already downloading.
	 */
	public static int activeDownloads = 0;

	final DownloadManager downloadManager;
	private final DownloadView.RequestCallback listener;
	final ElementRepository catalogStore;
	final Bus progressTracker;

	private final Context context;
	private final File downloadDir;
	private final EditionUrlResolver urlResolver;

	/**
	 * Replaced by a fresh clone each time setDownloadId or setItemState persists a change, so
	 * later steps read the latest copy.
	 */
	Element2 currentItem;

	private final Handler mainHandler;
	final ShelfDownloader resultReporter;

	public DownloadTask(DownloadManager downloadManager, DownloadView.RequestCallback listener, ElementRepository catalogStore, Context context, Bus progressTracker, File downloadDir, EditionUrlResolver urlResolver, Element2 currentItem, Handler mainHandler, ShelfDownloader resultReporter) {
		this.downloadManager = downloadManager;
		this.listener = listener;
		this.catalogStore = catalogStore;
		this.context = context;
		this.progressTracker = progressTracker;
		this.downloadDir = downloadDir;
		this.urlResolver = urlResolver;
		this.currentItem = currentItem;
		this.mainHandler = mainHandler;
		this.resultReporter = resultReporter;
	}

	/**
	 * Returns true when polling can stop: the download succeeded or failed, it was paused waiting
	 * to retry (then removed and reported as failed), or the id has no row in the DownloadManager.
	 * Running, pending, or paused for another reason returns false, so the timer keeps polling.
	 */
	private boolean isDownloadFinished(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
			int status = c.getInt(columnIndex);
			int columnReason = c.getColumnIndex(DownloadManager.COLUMN_REASON);
			int reason = c.getInt(columnReason);
			c.close();

			switch (status) {
				case DownloadManager.STATUS_PAUSED:
					if (DownloadManager.PAUSED_WAITING_TO_RETRY == reason) {
						/*
						 * cancel and remove the request from the download
						 */
						downloadManager.remove(downloadId);
						resultReporter.markFailed(currentItem);
						return true;
					}
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
				case DownloadManager.STATUS_FAILED:
					/*
					 the download has ended
					 */
					return true;
			}
			return false;
		}
		// An empty cursor means the id no longer exists in the DownloadManager, so polling ends.
		c.close();
		return true;
	}

	/**
	 * Reads the Wi-Fi-only switch from the "BkSharedPreferences" file, defaulting to false. When
	 * set, the request is limited to Wi-Fi; without a Wi-Fi connection it is still enqueued, and
	 * only a toast is shown, posted to mainHandler so it is made on the main thread.
	 */
	private void applyNetworkPolicy(DownloadManager.Request req) {
		SharedPreferences preferences = context.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE);
		if (preferences.getBoolean(context.getString(R.string.settings_wlan_only),false)) {
			// network policy set as "only download on wifi"
			req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
			if (!ConnectivityHelper.isWifiConnected(context)) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, R.string.download_wifi_only, Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	private File getDownloadDir() {
		return context.getExternalFilesDir("downloadedCatalog");
	}

	/**
	 * Scans every pending, running or paused DownloadManager entry; only an exact match of its
	 * stored URI string with uri.toString() counts as already downloading. Returns false when
	 * there is no DownloadManager.
	 */
	private Boolean isAlreadyDownloading(Uri uri) {
		if (downloadManager == null)
			return false;

		DownloadManager.Query query = new DownloadManager.Query()
				.setFilterByStatus(DownloadManager.STATUS_PENDING
						| DownloadManager.STATUS_RUNNING
						| DownloadManager.STATUS_PAUSED);
		Cursor c = downloadManager.query(query);
		for (int i = 0; i < c.getCount(); i++) {
			c.moveToPosition(i);
			String downloadUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI));

			if (downloadUri.equals(uri.toString())) {
				Timber.i("Comparing URI: '%s' to '%s'.", downloadUri, uri.toString());
				c.close();
				return true;
			}
		}
		c.close();
		return false;
	}

	/**
	 * Sends a GET to the download URI only to read Content-Length, then requires more than 2.5
	 * times that size free in downloadDir; for example, a 100 MB file needs over 250 MB available.
	 * Offline or on an IOException it returns spaceCheckFallback.
	 */
	private boolean checkRequiredSpace(Uri uri) {
		if (ConnectivityHelper.isConnected(context)) {
			OkHttpClient okHttpClient = HttpClientFactory.INSTANCE.getClient(null);

			try {
				Request request = new Request.Builder()
						.url(uri.toString())
						.build();
				Response contentInfo = okHttpClient.newCall(request).execute();
				long fileSize = contentInfo.body().contentLength();
				// The body is closed right after reading the length, so the file itself is not
				// fetched here.
				contentInfo.body().close();

				return hasEnoughSpace(downloadDir.getAbsolutePath(), fileSize * 2.5);
			} catch (IOException e) {
				Timber.d(e, "Could not check required space");
				return spaceCheckFallback;
			}

		} else {
			return spaceCheckFallback;
		}
	}

	private boolean hasEnoughSpace(String path, double space) {
		StatFs stat = new StatFs(path);
		// Both factors are cast to long before multiplying, so large volumes do not overflow int.
		// The later comparison is strict, so free space exactly equal to the need fails.
		long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
		Timber.v("bytes in %s available %s. Needed %f", path, Long.toString(bytesAvailable), space);
		return (bytesAvailable > space);
	}

	/**
	 * Builds a request hidden from the system Downloads UI, titled with the element name and
	 * writing to a file of that name under getDownloadDir. A null URI raises ErrorCodeException
	 * BK40005, which run reports as a failure.
	 */
	private DownloadManager.Request buildRequest(Element2 item, Uri uri) throws ErrorCodeException {
		DownloadManager.Request req = null;
		if (uri != null) {
			req = new DownloadManager.Request(uri);
			req.setVisibleInDownloadsUi(false);

			req.setDescription(item.getDescription());
			req.setTitle(item.getName());

			File targetFile = new File(getDownloadDir(), item.getName());
			req.setDestinationUri(Uri.fromFile(targetFile));
		} else {
			throw new ErrorCodeException(ErrorCode.BK40005);
		}
		return req;
	}

	/**
	 * Delivers the item to the listener on the main thread; with no listener the item is dropped.
	 */
	void postItem(DownloadRequest item) {
		if (listener != null) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequest(item);
				}
			});
		}
	}

	/**
	 * Stores the id on the passed element, persists a clone through catalogStore and makes that
	 * clone the current item, so the passed object and currentItem are different instances
	 * afterwards.
	 */
	void setDownloadId(Element2 item, long id) {
		item.setDownloadId(id);
		Element2 clone = item.clone();
		catalogStore.download(clone, null, false);
		currentItem = clone;
	}

	/**
	 * Same persist-and-clone steps as setDownloadId, applied to the status.
	 */
	void setItemState(Element2 item, DownloadStatus status) {
		item.setDownloadStatus(status);
		Element2 clone = item.clone();
		catalogStore.download(clone, null, false);
		currentItem = clone;
	}

	@Override
	public void run() {
		Uri uri = null;
		try {
			// An element already marked DOWNLOADING is not started again; the counter is
			// decremented and UnknownEditionAvailability is posted.
			if (currentItem.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
				Timber.w("Attempting to start while file was already downloading.");
				UnknownEditionAvailability unknownEditionAvailability = new UnknownEditionAvailability(currentItem);
				activeDownloads--;
				postItem(unknownEditionAvailability);
				return;
			}

			// VIDEO, PDF and OFFICE fall through to one branch that uses getCatalogUri; CATALOG
			// uses resolveUri. Any other type leaves uri null.
			switch (currentItem.getType()) {
				case VIDEO:
				case PDF:
					//Retrieves the document url for access by downloadManager
				case OFFICE:
					//like PDF retrieves the document url for access by downloadManager
					uri = urlResolver.getCatalogUri(currentItem);
					break;
				case CATALOG:
					//retrieves the unzip url for access by downloadManager
					uri = urlResolver.resolveUri(currentItem);
					break;
			}

			if (isAlreadyDownloading(uri)) {
				Timber.w("Attempting to start while file was already downloading.");
				UnknownEditionAvailability unknownEditionAvailability = new UnknownEditionAvailability(currentItem);
				activeDownloads--;
				postItem(unknownEditionAvailability);
				return;
			}

			// Built before the space check, so a null URI fails with BK40005 before any size
			// request is made.
			DownloadManager.Request request = buildRequest(currentItem, uri);

			// When space is short, FAILED is recorded and NotEnoughSpaceAvailability is posted
			// instead of enqueuing.
			if (!checkRequiredSpace(uri)) {
				resultReporter.recordResult(DownloadResult.FAILED, currentItem);
				NotEnoughSpaceAvailability editionAvailability = new NotEnoughSpaceAvailability(currentItem);
				postItem(editionAvailability);
				return;
			}
			applyNetworkPolicy(request);

			// Enqueuing runs on the shared AsyncTask pool, so run returns before the download is
			// registered.
			new EnqueueTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);

		} catch (ErrorCodeException e) {
			// Could not read correct URL
			Timber.d(e, "Could not read correct URL");
			resultReporter.recordResult(DownloadResult.FAILED, currentItem);
			postItem(new ErrorShelfItem(e, currentItem));
		} catch (NetworkException e) {
			// There is no internet connection available.
			Timber.d(e, "There is no internet connection available. Ignore this");
			resultReporter.recordResult(DownloadResult.FAILED, currentItem);
			postItem(new DefaultEditionAvailability(currentItem));
		}
	}

	public interface DownloadCallback {
		void onComplete();
	}

	/**
	 * Inner class that uses the outer task's downloadManager, repository and currentItem. When its
	 * listener is set, onComplete is called on the worker thread after each attempt, whether or
	 * not anything was enqueued.
	 */
	public class EnqueueTask extends android.os.AsyncTask<DownloadManager.Request, Void, Boolean> {
		DownloadCallback listener;
		DownloadManager.Request request;

		@Override
		protected Boolean doInBackground(DownloadManager.Request... params) {
			boolean isEnqueued = false;

			if (!isCancelled()) {
				Timber.i("Enqueing download.");
				request = params[0];
				// The request is enqueued before the cancellation check, so when the element was
				// cancelled meanwhile the new entry is removed again by this id.
				long id = downloadManager.enqueue(request);
				enqueuedCatalogs.add(currentItem);

				// re-read the element from "catalogStore" to see whether it was cancelled meanwhile
				Element2 item = catalogStore.getElementByIdentifier(currentItem.getIdentifier());
				// Only an element still REQUESTED in the store goes ahead; any other status undoes
				// the fresh enqueue.
				if (item.getDownloadStatus() == DownloadStatus.REQUESTED) {
					// The id is persisted first, then the DOWNLOADING status, and
					// DownloadStarter.start2 receives the resulting clone together with the
					// progress bus.
					setDownloadId(currentItem, id);
					setItemState(currentItem, DownloadStatus.DOWNLOADING);
					DownloadStarter.start2(downloadManager, currentItem, progressTracker);

					CatalogDownloadTask downloadTask = new CatalogDownloadTask(currentItem);
					postItem(downloadTask);
					if(activeDownloads > 1) {
						if(!multiDownloadWarned) {
							multiDownloadWarned = true;
						}
					}
					isEnqueued = true;
					Timber.i("Enqueing finished.");
				} else {
					Timber.i("No need to enqueue element. Has already been cancelled.");
					downloadManager.remove(id);
				}
			} else {
				Timber.i("No need to enqueue element. Has already been cancelled.");
			}
			if (listener != null) {
				listener.onComplete();
			}
			return isEnqueued;
		}

		@Override
		protected void onPostExecute(Boolean isEnqueued) {
			if (!isEnqueued) {
				return;
			}
			// A Timer thread checks at once and then every 60000 ms (one minute), using the
			// download id saved in doInBackground, and cancels itself once isDownloadFinished
			// returns true.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					boolean isDownloadFinished = isDownloadFinished(currentItem.getDownloadId());
					if (isDownloadFinished) {
						timer.cancel();
						timer.purge();
					}
				}
			}, 0, 60000);
		}
	}
}
