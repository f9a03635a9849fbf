/*
 * Reacts to the system's download-complete broadcast by finding the element tied to the finished
 * download and reading that download's status from DownloadManager. A failed download is marked
 * failed. A successful one is finished by element type: catalogs are handed to the unzipper, while
 * videos, PDFs and office files are moved into a per-element directory under the base directory.
 * After any success the cover image is fetched asynchronously into the cover directory. The
 * constructor registers the receiver on the Otto bus, so later ElementError and ElementOpen events
 * can finish the catalog path that extractArchive leaves in the EXTRACTING state.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.IOException;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileNames;
import de.syritia.blaetterkatalog.android.codebase.app.util.FileUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.HttpClientFactory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadRetry;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementError;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementOpen;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ContentHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;
import timber.log.Timber;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    private final ShelfDownloader downloader;
    private final ElementRepository elementRepository;
    private final Context context;
    private final File baseDirectory;
    private final Unzipper unzipper;
    final Bus eventBus;
    final ImageRepository imageRepository;
    final File coverDirectory;
    final ShelfTitleResolver titleResolver;

    public DownloadCompleteReceiver(ShelfDownloader downloader, Bus eventBus, File baseDirectory,
                                    ElementRepository elementRepository, File coverDirectory,
                                    Context context, ImageRepository imageRepository,
                                    Unzipper unzipper, ShelfTitleResolver titleResolver) {
        this.downloader = downloader;
        this.eventBus = eventBus;
        this.baseDirectory = baseDirectory;
        this.coverDirectory = coverDirectory;
        this.elementRepository = elementRepository;
        this.context = context;
        this.imageRepository = imageRepository;
        this.unzipper = unzipper;
        this.titleResolver = titleResolver;
        this.eventBus.register(this);
    }

    /**
     * Returns at once: the request is enqueued on OkHttp and the callback later runs on OkHttp's
     * thread. Nothing is requested when the element is null or has a null or empty cover URL.
     * Every failure is only logged, so a missing cover never changes the element's download state.
     */
    private void downloadCover(final Element2 element) {
        if (element != null && element.getCoverUrl() != null && !element.getCoverUrl().isEmpty()) {
            Timber.d("Downloading cover for element: '%s'", element.getName());
            try {
                Request request = new Request.Builder().url(element.getCoverUrl()).build();
                HttpClientFactory.INSTANCE.getClientWithoutCache("download-cover")
                        .newCall(request)
                        .enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Timber.e(e, "Loading cover for downloaded catalog failed.");
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                BufferedSink out = null;
                                try {
                                    // The cover file name is the identifier passed through
                                    // FileNames.toFileName, which is the same rule
                                    // DownloadManagerActions.deleteCover uses, so a later stop or
                                    // delete finds this file.
                                    out = Okio.buffer(Okio.sink(new File(coverDirectory, FileNames.toFileName(element.getIdentifier()))));
                                    out.writeAll(response.body().source());
                                    // Posted only after the whole body has been written, and from
                                    // the HTTP callback thread rather than the main thread.
                                    eventBus.post(new ContentHolder(element));
                                } catch (Exception e) {
                                    Timber.e(e, "Error writing cover of downloaded catalog to file.");
                                } finally {
                                    // Runs whether or not the write succeeded, so the file sink
                                    // opened above is released on both paths.
                                    FileUtils.closeQuietly(out);
                                }
                            }
                        });

            } catch (Exception e) {
                Timber.e(e, "Error creating or executing cover-download for downloaded catalog.");
            }
        } else {
            Timber.w("Element has no valid configuration to download its cover.");
        }
    }

    @SuppressLint("Range")
    private void handleComplete(Element2 element, Context context, Long elementId) {
        final DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(context.DOWNLOAD_SERVICE);

        if(element==null){
            Timber.v("Could not find an element with download id %s.",Long.toString(elementId));
            // With no matching element, the DownloadManager entry is removed so the finished
            // download does not stay behind.
            downloadManager.remove(elementId);
            return;
        }

        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(elementId);

        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            int status = cursor.getInt(columnIndex);

            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    int fileUriIdx = cursor
                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                    String fileUri = cursor.getString(fileUriIdx);
                    Uri uri = Uri.parse(fileUri);
                    Timber.d("Element with id %s downloaded to %s", element.getIdentifier(), uri);
                    handleSuccess(element.clone(), new File(uri.getPath()));
                    break;
                case DownloadManager.STATUS_FAILED:
                    int columnReason = cursor
                            .getColumnIndex(DownloadManager.COLUMN_REASON);
                    int reason = cursor.getInt(columnReason);
                    // The failure reason is only logged; markFailed receives the element without
                    // it.
                    Timber.i("Download failed. Reason: %d.", reason);
                    downloader.markFailed(element);
                    break;
            }
        }
        cursor.close();
    }

    /**
     * Catalogs only start extraction here, and their result is recorded later by unzipSuccess or
     * unzipFailure. The other types record SUCCESSFUL right after their move. The cover download
     * at the end runs for every type, so for a catalog it starts before extraction is done.
     */
    private void handleSuccess(Element2 element, File file) {
        Element2 processedElement = element;

        Timber.d("Download success of %s.", element.getIdentifier());
        switch (element.getType()) {
            case CATALOG:
                extractArchive(processedElement, file);
                break;
            case VIDEO:
                processedElement = moveFile(processedElement, file, "video.mp4");
                downloader.recordResult(DownloadResult.SUCCESSFUL, processedElement);
                break;
            case PDF:
                processedElement = moveFile(processedElement, file, "document.pdf");
                downloader.recordResult(DownloadResult.SUCCESSFUL, processedElement);
                break;
            case OFFICE:
                processedElement = moveOfficeFile(processedElement, file);
                downloader.recordResult(DownloadResult.SUCCESSFUL, processedElement);
                break;
            default:
                throw new RuntimeException("Unknown element-type: '" + element.getType().name() + "' in downloadSuccessful.");
        }

        downloadCover(processedElement);
    }

    /**
     * Sets EXTRACTING before the unzip starts and hands the unzipper its own copy of the element.
     */
    private void extractArchive(Element2 processedElement, File file) {
        downloader.updateIssueState(processedElement, DownloadStatus.EXTRACTING, DownloadResult.SUCCESSFUL);
        eventBus.post(new ElementDownloadCancel(processedElement));
        unzipper.unzipFileForElement(file, processedElement.clone());
    }

    /**
     * Clears any existing element directory first, so files from an earlier download are gone. It
     * then recreates the directory and renames the downloaded file into it under the given fixed
     * name. File.renameTo signals failure by returning false rather than throwing, for example
     * when source and target lie on different filesystems. The element copy is returned, marked
     * failed or set to DOWNLOADED.
     */
    private Element2 moveFile(Element2 processedElement, File file, String fileName) {
        eventBus.post(new ElementDownloadCancel(processedElement));
        Element2 movedElement = processedElement.clone();
        if (getElementDirectory(processedElement).exists()) {
            FileUtils.deleteRecursively(getElementDirectory(processedElement));
        }
        if (!getElementDirectory(processedElement).isDirectory()
                && !getElementDirectory(processedElement).mkdirs()) {
            Timber.w("Target directory could not be created.");
            movedElement = downloader.markFailed(movedElement);
        }

        if (!file.renameTo(new File(getElementDirectory(processedElement), fileName))) {
            Timber.w("Could not complete file download because file couldn't be moved to target location.");
            movedElement = downloader.markFailed(movedElement);
        } else {
            // This is the only path that reaches DOWNLOADED, and ElementDownloadRetry is posted
            // right after it.
            downloader.updateIssueState(movedElement, DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
            eventBus.post(new ElementDownloadRetry(movedElement));
        }
        return movedElement;
    }

    /**
     * Takes the extension from the last dot of the display title. "Price list.xlsx" gives
     * "document.xlsx", while a title without a dot gives just "document".
     */
    private Element2 moveOfficeFile(Element2 processedElement, File downloadedFile) {
        String title = titleResolver.getDisplayTitle(processedElement);
        int dotIndex = title.lastIndexOf(".");
        String fileExtension = dotIndex >= 0 ? title.substring(dotIndex) : "";
        return moveFile(processedElement, downloadedFile, "document" + fileExtension);
    }


    /**
     * The directory name comes from the element's local file name for its display title. moveFile
     * recomputes it on each use, so it must stay stable for the whole move.
     */
    File getElementDirectory(Element2 element) {
        return new File(baseDirectory, element.getLocalFileName(titleResolver.getDisplayTitle(element)));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("received download complete event.");

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            Long elementId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            Element2 element = elementRepository.getElementById(elementId);
            if (element != null) {
                handleComplete(element.clone(), context, elementId);
            }
        }
    }

    @Subscribe
    public void unzipFailure(ElementError event) {
        downloader.recordResult(DownloadResult.FAILED, event.getElement());
        event.getElement().setUpdateAvailable(false);
        downloader.updateIssueState(event.getElement(), DownloadStatus.ONLINE, DownloadResult.FAILED);
        eventBus.post(new ElementDownloadStart(event.getElement()));

    }

    @Subscribe
    public void unzipSuccess(ElementOpen event) {
        downloader.recordResult(DownloadResult.SUCCESSFUL, event.getElement());
        downloader.updateIssueState(event.getElement(), DownloadStatus.DOWNLOADED, DownloadResult.SUCCESSFUL);
        eventBus.post(new ElementDownloadRetry(event.getElement()));
    }
}
