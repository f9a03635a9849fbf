/*
 * Carries out the shelf's download actions over Android's DownloadManager: stopping one or many
 * downloads and deleting a downloaded element. A stop runs as an AsyncTask that removes the
 * DownloadManager entry in the background. Then, on the main thread, it deletes the cover and
 * saves a reset copy of the element through the repository. Delete runs on a new thread: it resets
 * the element to ONLINE, may clear a catalog's purchased flag, saves it, posts
 * ElementDownloadFinish and only after that deletes the element's files.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.DownloadManager;
import android.os.AsyncTask;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadFinish;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection;
import timber.log.Timber;

public class DownloadManagerActions implements DownloadActions {

    private final DownloadManager downloadManager;
    private final ElementRepository elementRepository;
    private final Bus eventBus;
    private final File baseDirectory;
    private final File coverDirectory;
    private final BaseApplication application;

    public DownloadManagerActions(DownloadManager downloadManager,
                                  ElementRepository elementRepository,
                                  Bus eventBus,
                                  File baseDirectory,
                                  File coverDirectory,
                                  BaseApplication application) {
        this.downloadManager = downloadManager;
        this.elementRepository = elementRepository;
        this.eventBus = eventBus;
        this.baseDirectory = baseDirectory;
        this.coverDirectory = coverDirectory;
        this.application = application;
    }

    @Override
    public void stop(Element2 element, Boolean silent) {
        Timber.d("Stopping download of element %s with download id %s", element.getIdentifier(), Long.toString(element.getDownloadId()));

        new RemoveDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new DownloadRequestHolder(element, silent));
    }

    @Override
    public void delete(final Element2 element) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Timber.d("Deleting download of element %s", element.getIdentifier());
                // A download id of 0 means no DownloadManager entry is known, so nothing is
                // removed there.
                if (0L != element.getDownloadId()) {
                    downloadManager.remove(element.getDownloadId());
                }
                Element2 downloadedElement = element.clone();
                downloadedElement.setDownloadId(0L);
                downloadedElement.setDownloadStatus(DownloadStatus.ONLINE);
                downloadedElement.setUpdateAvailable(false);
                downloadedElement.setDownloadDate(null);

                // A catalog counts as a sale when it has no products, or when any product is
                // single retail with trans id "1". Otherwise purchased is cleared. Example: two
                // products, one not single retail and one single retail with trans id "2", leave
                // isSale false, so purchased becomes false.
                if (downloadedElement.getType().equals(ElementType.CATALOG)) {
                    boolean isSale = true;
                    CatalogElement catalogElement = (CatalogElement) downloadedElement;
                    if (catalogElement.getProducts().size() > 0) {
                        isSale = false;
                        for (Product p : catalogElement.getProducts()) {
                            if (p.isSingleRetail() && p.getTransId().equals("1")) {
                                isSale = true;
                            }
                        }
                    }
                    if (!isSale) {
                        downloadedElement.setPurchased(false);
                    }
                }
                //Remove the catalog-cover
                deleteCover(downloadedElement);

                // The path is built from the catalog URL, and the files are deleted last, after
                // the reset element has been saved and the event posted.
                File toBeDeleted = new File(baseDirectory, downloadedElement.getLocalFileName(downloadedElement.getCatalogUrl()));

                elementRepository.download(downloadedElement,
                        application.getCurrentActivity(),
                        true);
                eventBus.post(new ElementDownloadFinish(downloadedElement));

                FileUtils.deleteRecursively(toBeDeleted);
            }
        }).start();
    }

    @Override
    public void stopAll(List<Element2> elements, Boolean silent) {

        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger threadCounter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "AsyncTask #" + threadCounter.getAndIncrement());
            }
        };

        int cores = Runtime.getRuntime().availableProcessors();
        int corePoolSize = Math.max(2, Math.min(cores - 1, 4));
        int maximumPoolSize = cores * 2 + 1;
        int keepAlive = 30;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAlive,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(512), threadFactory);

        // Lets even core threads end after 30 idle seconds, so each call's pool drops its threads
        // once the stops are done.
        executor.allowCoreThreadTimeOut(true);
        for (Element2 i : elements) {
            Timber.d("Stopping download of element %s with download id %s", i.getIdentifier(), Long.toString(i.getDownloadId()));

            new RemoveDownloadTask().executeOnExecutor(executor, new DownloadRequestHolder(i, silent));
        }
    }

    /**
     * Bundles the element and silent flag into the single AsyncTask parameter.
     */
    private class DownloadRequestHolder {
        private final Element2 element;
        private final Boolean silent;

        DownloadRequestHolder(Element2 element, Boolean silent) {
            this.element = element;
            this.silent = silent;
        }

        private Element2 getElement() {
            return element;
        }

        private Boolean getSilent() {
            return silent;
        }
    }

    private class RemoveDownloadTask extends AsyncTask<DownloadRequestHolder, Void, Boolean> {

        /**
         * Set in doInBackground so onPostExecute, which receives only the Boolean result, can
         * still reach the element.
         */
        private DownloadRequestHolder request;

        @Override
        protected Boolean doInBackground(DownloadRequestHolder... params) {
            request = params[0];
            boolean removed = false;
            // When the passed element carries no download id, the repository's stored copy is
            // checked by identifier. This covers an element whose id was recorded after this copy
            // was taken.
            if (request.getElement().getDownloadId() != 0) {
                Timber.i("Download id already present. Removing: %s", Long.toString(request.getElement().getDownloadId()));
                downloadManager.remove(request.getElement().getDownloadId());
                removed = true;
            } else {
                //Fall back to the download id stored for the element
                Element2 stored = elementRepository.getElementByIdentifier(request.getElement().getIdentifier());
                long dlId = stored.getDownloadId();
                if (dlId != 0) {
                    Timber.i("Finally removing: %s", Long.toString(dlId));
                    downloadManager.remove(dlId);
                    removed = true;
                }
            }
            return removed;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if(request!=null) {
                // The reset happens whether or not anything was removed. An element with an update
                // available goes back to DOWNLOADED and keeps its content; otherwise it becomes
                // ONLINE. In both cases its download id is cleared.
                Element2 reset = request.getElement().clone();
                //Remove cover
                deleteCover(reset);
                if (reset.isUpdateAvailable()) {
                    reset.setDownloadStatus(DownloadStatus.DOWNLOADED);
                } else {
                    reset.setDownloadStatus(DownloadStatus.ONLINE);
                }
                reset.setDownloadId(0L);
                elementRepository.download(reset, null, false);
                // ElementSelection is posted only when the silent flag is true.
                if (request.getSilent()) {
                    eventBus.post(new ElementSelection(reset));
                }
            }
        }
    }

    /**
     * Looks for the same file name DownloadCompleteReceiver writes covers to. A missing cover or a
     * null identifier or directory is skipped without error; only a failed delete of an existing
     * file is logged.
     */
    void deleteCover(Element2 reset) {
        if (reset.getIdentifier() != null && coverDirectory != null) {
            File cover = new File(coverDirectory, FileNames.toFileName(reset.getIdentifier()));
            if (cover.isFile() && !cover.delete()) {
                Timber.w("Can't remove cover for element: '%s'.", reset.getIdentifier());
            }
        }
    }
}
