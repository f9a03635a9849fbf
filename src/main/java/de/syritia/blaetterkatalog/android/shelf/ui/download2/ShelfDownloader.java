/*
 * Drives issue downloads for the shelf. A single request goes through requestDownload, which
 * checks a download limit and then starts one DownloadTask on its own thread. The bulk path in
 * showError marks every purchased, non-web, non-group, unlocked issue as REQUESTED and queues one
 * DownloadTask per issue on a single-thread executor. Outcomes are fed into recordResult
 * (directly, through markFailed, or through the ElementSelection subscription), which sorts titles
 * into success, failure and interruption lists. Static state shared with DownloadTask
 * (activeDownloads, multiDownloadWarned, enqueuedCatalogs) decides whether a summary dialog, a
 * toast or nothing is shown once the results are in.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import timber.log.Timber;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadRequest;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView.RequestCallback;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadPause;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Starts and cancels issue downloads and collects their results.
 */
public class ShelfDownloader implements DownloadView {

    /**
     * Collaborators set once in the constructor; activityProvider supplies the current activity
     * used for dialogs, toasts and trackers.
     */
    final ShelfTitleResolver downloadConfig;
    final Settings settings;
    final Bus eventBus;
    final BaseApplication activityProvider;
    final Context context;
    final File cacheDir;
    final CatalogSession store;
    final ElementRepository issueRepository;

    private final DownloadActions stateListener;
    private final AutoDeleteManager permissionChecker;
    /**
     * Titles of finished downloads sorted by outcome: filled by recordResult, emptied by
     * appendResults when the summary dialog is built, and cleared when activeDownloads is zero.
     */
    private final List<String> successfulTitles = new ArrayList<>();
    private final List<String> failedTitles = new ArrayList<>();
    private final List<String> interruptedTitles = new ArrayList<>();
    /**
     * Both exist only after showError has run; cancelAllDownloads checks futures for null before
     * touching either.
     */
    ExecutorService executor;
    List<Future> futures;

    public ShelfDownloader(final Context context, final Bus eventBus, final File cacheDir, final File filesDir,
                           final ElementRepository issueRepository, final BaseApplication activity, final CatalogSession store, final ImageRepository archive, final Settings settings,
                           final DownloadActions stateListener, final AutoDeleteManager permissionChecker, final Unzipper unzipper, final ShelfTitleResolver config) {
        this.store = store;
        this.cacheDir = cacheDir;
        this.issueRepository = issueRepository;
        this.context = context;
        this.eventBus = eventBus;
        this.settings = settings;
        this.downloadConfig = config;

        // Bus registration is what lets onDownloadCancelled receive ElementSelection events.
        eventBus.register(this);
        // The completion receiver gets this instance and the same repositories, and listens for
        // DownloadManager's ACTION_DOWNLOAD_COMPLETE broadcast.
        context.registerReceiver(new DownloadCompleteReceiver(this, eventBus, cacheDir, issueRepository, filesDir,
                        context, archive, unzipper, config),
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        activityProvider = activity;
        this.stateListener = stateListener;
        this.permissionChecker = permissionChecker;
    }

    /**
     * Last cancel-confirmation dialog; showResultDialog dismisses it before showing the summary.
     */
    AlertDialog activeDialog = null;

    /**
     * Cancels all running and requested downloads.
     */
    private void cancelAllDownloads() {
        // A copy is taken first, so the loop below is not disturbed if enqueuedCatalogs changes
        // while elements are being stopped.
        final List<Element2> toDeselect = new ArrayList<>(DownloadTask.enqueuedCatalogs);
        // Only the bulk path fills futures. cancel(true) interrupts running tasks, and shutdownNow
        // also drops tasks still waiting in the queue.
        if (this.futures != null && this.futures.size() > 0) {
            for (Future future : this.futures) {
                future.cancel(true);
            }
            this.executor.shutdown();
            this.executor.shutdownNow();
        }
        for (Element2 element : toDeselect) {
            this.stateListener.stop(element, true);
        }
        // Elements still REQUESTED are rolled back: to DOWNLOADED when only an update was pending,
        // to ONLINE otherwise. Each change is persisted through download(state, null, false).
        List<Element2> allStates = this.issueRepository.getElementsByStatus(DownloadStatus.REQUESTED);
        this.stateListener.stopAll(allStates, true);
        for (Element2 state : allStates) {
            if (state.isUpdateAvailable())
                state.setDownloadStatus(DownloadStatus.DOWNLOADED);
            else
                state.setDownloadStatus(DownloadStatus.ONLINE);
            issueRepository.download(state, null, false);
        }
    }

    private void clearResultLists() {
        this.successfulTitles.clear();
        this.failedTitles.clear();
        this.interruptedTitles.clear();
    }

    /**
     * A new EditionUrlResolver is built for every task, so tasks share no resolver instance.
     */
    private EditionUrlResolver createDownloadTracker() {
        return new EditionUrlResolver(context, this.downloadConfig);
    }

    /**
     * With a selected group that has a non-empty catalog id, the filtered ONLINE elements plus all
     * groups are gathered; otherwise all ONLINE elements plus the orphaned ones. Groups are
     * removed again by the filter below.
     */
    private List<Element2> collectDownloadableIssues() {
        List<Element2> result = new ArrayList<>();
        Catalog catalog = store.getCatalogIndex().getSelectedGroup();
        if (catalog != null && catalog.getCatalogId() != null && !catalog.getCatalogId().isEmpty()) {
            result.addAll(issueRepository.getElementsByStatusFiltered(DownloadStatus.ONLINE));
            result.addAll(issueRepository.getAllGroups());
        } else {
            result.addAll(issueRepository.getElementsByStatusAll(DownloadStatus.ONLINE));
            result.addAll(issueRepository.getOrphaned());
        }
        // Keep only purchased, non-web, non-group elements
        Iterator<Element2> iterator = result.iterator();
        while (iterator.hasNext()) {
            Element2 elem = iterator.next();
            // An element survives only if it is not web-based, is purchased, is not a GROUP and is
            // not locked. For example, a purchased but locked issue is removed.
            if (!(!elem.getType().isWebBased() && elem.isPurchased()
                    && elem.getType() != ElementType.GROUP && !elem.isLocked())) {
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Maps a result to its title list. Any other value gets a throwaway list, so a title added to
     * it is kept nowhere.
     */
    private List<String> resultListFor(DownloadResult result) {
        if (result.equals(DownloadResult.SUCCESSFUL)) {
            return this.successfulTitles;
        } else if (result.equals(DownloadResult.FAILED)) {
            return this.failedTitles;
        } else if (result.equals(DownloadResult.INTERRUPTED)) {
            return this.interruptedTitles;
        } else {
            return new ArrayList<>();
        }
    }

    private Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Iterating a copy lets remove() empty the source list during the loop, so every listed title,
     * duplicates included, is moved out and the list is empty afterwards.
     */
    private void appendResults(List<DownloadResultItem> toShow, List<String> titles, int icon) {
        for (String title : new ArrayList<>(titles)) {
            toShow.add(new DownloadResultItem(icon, title));
            titles.remove(title);
        }
    }

    /**
     * Asks whether to cancel all downloads or only the given one.
     * @param toDeselect issue
     */
    private void showCancelConfirmation(final Element2 toDeselect) {
        // Built on the current activity, so an activity must be in front when this runs.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activityProvider.getCurrentActivity());
        builder.setTitle(store.getStringLookup().getText(R.string.common_alertview_title_cancel_download_all));
        builder.setMessage(store.getStringLookup().getText(R.string.common_alertview_message_cancel_download_all));
        DialogInterface.OnClickListener cancelAllListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelAllDownloads();
            }
        };

        DialogInterface.OnClickListener cancelSelectedListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancels only this element and rolls its status back the same way
                // cancelAllDownloads does for REQUESTED elements.
                stateListener.stop(toDeselect, true);
                if (toDeselect.isUpdateAvailable())
                    toDeselect.setDownloadStatus(DownloadStatus.DOWNLOADED);
                else
                    toDeselect.setDownloadStatus(DownloadStatus.ONLINE);
                issueRepository.download(toDeselect, null, false);
            }
        };

        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };

        // Tablets put cancel-all on the positive button and cancel-selected on the negative one;
        // phones swap the two. The neutral button only dismisses in both cases.
        if (this.context.getResources().getBoolean(R.bool.isTablet)) {
            builder.setPositiveButton(store.getStringLookup().getText(R.string.common_alertview_option_cancel_download_all_issues), cancelAllListener);
            builder.setNegativeButton(store.getStringLookup().getText(R.string.common_alertview_option_cancel_download_selected_issue), cancelSelectedListener);
            builder.setNeutralButton(store.getStringLookup().getText(R.string.common_button_cancel), dismissListener);
        } else {
            builder.setNegativeButton(store.getStringLookup().getText(R.string.common_alertview_option_cancel_download_all_issues), cancelAllListener);
            builder.setPositiveButton(store.getStringLookup().getText(R.string.common_alertview_option_cancel_download_selected_issue), cancelSelectedListener);
            builder.setNeutralButton(store.getStringLookup().getText(R.string.common_button_cancel), dismissListener);
        }
        // Kept in activeDialog so that the summary dialog can dismiss it later.
        activeDialog = builder.create();
        activeDialog.show();
    }

    private void showResultDialog(final List<DownloadResultItem> items) {
        // Posted with runOnUiThread, so the dialog is built on the UI thread even when
        // recordResult runs on another thread.
        this.activityProvider.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ShelfDownloader.this.activityProvider.getCurrentActivity());
                final AlertDialog dialog = builder.create();
                dialog.setTitle(ShelfDownloader.this.store.getStringLookup().getText(R.string.common_alertview_option_cancel_download_all_issues));
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, ShelfDownloader.this.store.getStringLookup().getText(R.string.common_button_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                    }
                });
                DownloadResultAdapter adapter = new DownloadResultAdapter(ShelfDownloader.this.activityProvider.getCurrentActivity(), ShelfDownloader.this.store, items);
                // Inflated without a parent and used as the dialog's whole content view.
                ListView listView = (ListView) ShelfDownloader.this.activityProvider.getCurrentActivity().getLayoutInflater().inflate(R.layout.download_result_view, null);
                listView.setAdapter(adapter);
                dialog.setView(listView);
                if (activeDialog != null) activeDialog.dismiss();
                dialog.show();
            }
        });
    }

    /**
     * The toast is also posted to the UI thread, so this can be called from any thread.
     */
    private void showToast(final int messageResId, final int duration) {
        this.activityProvider.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ShelfDownloader.this.context, messageResId, duration).show();
            }
        });
    }

    /*
     * Start a download.
     */
    private void startDownload(Element2 element, final RequestCallback callback) {
        EventTracker eventTracker = new EventTracker(this.activityProvider.getCurrentActivity(),
                TrackingEvent.BKEvent);
        eventTracker.putString("eventName", "downloadIssue");

        // The first favourite is sent as groupId, or an empty string when there are none; the date
        // field is always sent empty.
        if (this.store.getFavourites().size() > 0) {
            eventTracker.putString("groupId", this.store.getFavourites().get(0));
        } else
            eventTracker.putString("groupId", "");
        eventTracker.putString("editionId", element.getIdentifier());
        eventTracker.putString("editionName", element.getName());
        eventTracker.putString("date", "");
        eventTracker.trackIfEnabled(this.settings);

        // The element is marked REQUESTED and persisted before the worker thread starts.
        markRequested(Collections.singletonList(element));
        final DownloadManager downloadManager = createDownloadManager();
        Timber.d("Starting download request creator");
        // One more expected result. recordResult compares this counter with the number of results
        // and resets it to 0.
        DownloadTask.activeDownloads++;
        // A single download runs on a plain thread rather than on the executor, so no future
        // exists for cancelAllDownloads to cancel.
        new Thread(new DownloadTask(downloadManager, callback, this.issueRepository, this.context,
                this.eventBus, this.cacheDir, createDownloadTracker(), element, createMainHandler(), this)).start();
    }

    /**
     * Set elements' status to requested.
     * @param elements items to be requested
     */
    private void markRequested(List<Element2> elements) {
        // Null or empty input does nothing. The download id is reset to 0 before each element is
        // persisted.
        if (elements != null && elements.size() > 0) {
            for (Element2 element : elements) {
                element.setDownloadStatus(DownloadStatus.REQUESTED);
                element.setDownloadId(0);
                issueRepository.download(element, null, false);
            }
        }
    }

    /**
     * Deletes, through stateListener, the content of every element that is currently DOWNLOADED.
     */
    @Override
    public void showStart() {
        // Get all downloaded issues
        List<Element2> downloadedElements = this.issueRepository.getElementsByStatus(DownloadStatus.DOWNLOADED);

        // Delete all previous downloaded content
        for (Element2 element : downloadedElements) {
            this.stateListener.delete(element);
        }
    }

    @Override
    public void requestDownload(final Element2 element, final RequestCallback callback) {
        // Checks the limit for one more download. If it is exceeded, the auto-delete flow runs and
        // the download starts only in onConfirmed, so declining the prompt starts nothing.
        if (this.permissionChecker.isLimitExceeded(this.context, 1)) {
            this.permissionChecker.enforceDownloadLimit(this.activityProvider.getCurrentActivity(), 1, new AutoDeleteManager.AutoDeleteCallback() {
                @Override
                public void onConfirmed() {
                    startDownload(element, callback);
                }
            });
        } else {
            startDownload(element, callback);
        }
    }

    @Override
    public void showElement(Element2 element) {
        // Once a multi-download has been flagged, the user chooses between cancelling all
        // downloads or this one; otherwise the element is stopped directly.
        if (DownloadTask.multiDownloadWarned) {
            showCancelConfirmation(element);
        } else {
            this.stateListener.stop(element, true);
        }
    }

    /**
     * Starts downloading all downloadable issues.
     */
    @Override
    public void showError() {
        EventTracker eventTracker = new EventTracker(this.activityProvider.getCurrentActivity(),
                TrackingEvent.BKEvent);
        eventTracker.putString("eventName", "downloadAll");

        if (this.store.getFavourites().size() > 0) {
            eventTracker.putString("groupId", this.store.getFavourites().get(0));
        } else
            eventTracker.putString("groupId", "");

        // Requires at least one shelf: get(0) on an empty list throws IndexOutOfBoundsException
        // before any download starts.
        eventTracker.putString("shelfname", this.issueRepository.getAllShelves().get(0).getName());
        eventTracker.trackIfEnabled(this.settings);

        final DownloadManager downloadManager = createDownloadManager();
        // Cancelable requests post ElementDownloadPause, the others ElementDownloadStart, for the
        // request's element.
        DownloadView.RequestCallback callback = new RequestCallback() {
            @Override
            public void onRequest(final DownloadRequest request) {
                if (request.isCancelable())
                    ShelfDownloader.this.eventBus.post(new ElementDownloadPause(request.getElement()));
                else
                    ShelfDownloader.this.eventBus.post(new ElementDownloadStart(request.getElement()));
            }
        };

        // A new single-thread executor is created on every call, so the tasks of one call run one
        // after another in list order.
        this.executor = Executors.newSingleThreadExecutor();
        this.futures = new ArrayList<>();
        final List<Element2> allIssues = collectDownloadableIssues();
        if (!allIssues.isEmpty()) {
            markRequested(allIssues);
            // Three issues, for example, add 3 to activeDownloads and set multiDownloadWarned, so
            // recordResult waits for three results before showing one summary. A lone issue leaves
            // the flag unset and is reported like a single download.
            DownloadTask.activeDownloads += allIssues.size();
            if (allIssues.size() > 1) {
                DownloadTask.multiDownloadWarned = true;
            }
            for (Element2 element : allIssues) {
                DownloadTask downloadTask = new DownloadTask(downloadManager, callback, this.issueRepository, this.context,
                        this.eventBus, this.cacheDir, createDownloadTracker(), element, createMainHandler(), this);
                // The Thread only serves as a Runnable here: the executor's own thread runs it,
                // and the future lets cancelAllDownloads interrupt it.
                Thread thread = new Thread(downloadTask);
                Future future = this.executor.submit(thread);
                this.futures.add(future);
            }
        } else {
            // When there is nothing to download, the success message is shown.
            showToast(R.string.download_summary_alertview_message_succeeded, Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts one download per element returned by getUnavailableElements, each on its own thread.
     * Unlike the other paths, this neither marks elements REQUESTED nor changes activeDownloads.
     */
    @Override
    public void hide() {

        final DownloadManager downloadManager = createDownloadManager();

        DownloadView.RequestCallback callback = new RequestCallback() {
            @Override
            public void onRequest(final DownloadRequest request) {
                if (request.isCancelable())
                    ShelfDownloader.this.eventBus.post(new ElementDownloadPause(request.getElement()));
                else
                    ShelfDownloader.this.eventBus.post(new ElementDownloadStart(request.getElement()));
            }
        };

        // Update all available issues only
        List<Element2> issuesToBeUpdated = this.issueRepository.getUnavailableElements();

        if (!issuesToBeUpdated.isEmpty()) {
            for (Element2 element : issuesToBeUpdated) {
                DownloadTask downloadTask = new DownloadTask(downloadManager, callback, this.issueRepository, this.context,
                        this.eventBus, this.cacheDir, createDownloadTracker(), element, createMainHandler(), this);
                Thread nativeThread = new Thread(downloadTask);
                nativeThread.start();
            }
        } else {
            showToast(R.string.download_summary_alertview_update_message_succeeded, Toast.LENGTH_LONG);
        }
    }

    /**
     * Records the failure, rolls the status back (DOWNLOADED if an update was pending, else
     * ONLINE), posts ElementDownloadStart for the element and returns the same element.
     */
    Element2 markFailed(Element2 element) {
        recordResult(DownloadResult.FAILED, element);
        if (element.isUpdateAvailable()) {
            updateIssueState(element, DownloadStatus.DOWNLOADED, DownloadResult.FAILED);
        } else {
            updateIssueState(element, DownloadStatus.ONLINE, DownloadResult.FAILED);
        }
        this.eventBus.post(new ElementDownloadStart(element));
        return element;
    }

    DownloadManager createDownloadManager() {
        return (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Each ElementSelection bus event is recorded as an interrupted download of its element.
     */
    @Subscribe
    public void onDownloadCancelled(ElementSelection event) {
        recordResult(DownloadResult.INTERRUPTED, event.getElement());
    }

    /**
     * An element that is not in enqueuedCatalogs is always added to failedTitles, whatever the
     * result. An enqueued element is added to its result list only while multiDownloadWarned is
     * set.
     */
    public void recordResult(DownloadResult result, Element2 element) {
        final List<String> listToAdd = resultListFor(result);
        int index = DownloadTask.enqueuedCatalogs.indexOf(element);
        if (index < 0) {
            this.failedTitles.add(element.getName());
        } else {
            final Element2 loadedElement = DownloadTask.enqueuedCatalogs.get(index);
            if (DownloadTask.multiDownloadWarned)
                listToAdd.add(loadedElement.getName());
        }

        // With activeDownloads at 3 and list sizes of 2, 1 and 0, for example, the count is 3 and
        // the summary is shown below.
        int receivedCount = this.successfulTitles.size() + this.failedTitles.size() + this.interruptedTitles.size();
        Timber.i("Downloaded element: " + element.getName() + ", " + receivedCount + " of " + DownloadTask.activeDownloads + " downloads are processed.");

        // A zero counter means no batch is being tracked, so any leftover titles are dropped.
        if (DownloadTask.activeDownloads == 0)
            this.clearResultLists();
        if (DownloadTask.multiDownloadWarned) {
            // The summary appears only when the number of results equals the number of started
            // downloads. Resetting the flag and the counter afterwards prepares for the next
            // batch.
            if (DownloadTask.activeDownloads == receivedCount) {
                ArrayList<DownloadResultItem> toShow = new ArrayList<>();
                appendResults(toShow, this.successfulTitles, R.drawable.check);
                appendResults(toShow, this.failedTitles, R.drawable.ex_small);
                appendResults(toShow, this.interruptedTitles, R.drawable.exclamation_mark);
                showResultDialog(toShow);
                DownloadTask.multiDownloadWarned = false;
                DownloadTask.activeDownloads = 0;
            }
        } else {
            // Single-download path: a failure with exactly one active download shows a toast, and
            // the counter is reset to 0 whatever the outcome.
            if (result.equals(DownloadResult.FAILED)
                    && DownloadTask.activeDownloads == 1) {
                showToast(R.string.download_error_zip_extraction_failed, Toast.LENGTH_SHORT);
            }
            DownloadTask.activeDownloads = 0;
        }
        // The enqueued element is removed only at the end, so the index found above stays valid
        // for the earlier lookups.
        if (index >= 0) {
            final Element2 loadedElement = DownloadTask.enqueuedCatalogs.get(index);
            DownloadTask.enqueuedCatalogs.remove(loadedElement);
        }

    }

    /**
     * Always copies version into downloadedVersion and clears downloadId. Only a SUCCESSFUL result
     * stamps the download date, and only a successful DOWNLOADED result clears updateAvailable.
     * The element is persisted last.
     */
    void updateIssueState(Element2 element, DownloadStatus status, DownloadResult result) {
        element.setDownloadStatus(status);
        element.setDownloadId(0);
        element.setDownloadedVersion(element.getVersion());
        if (result == DownloadResult.SUCCESSFUL) {
            element.setDownloadDate(new Date(System.currentTimeMillis()));
            if (status == DownloadStatus.DOWNLOADED)
                element.setUpdateAvailable(false);
        }
        this.issueRepository.download(element, null, false);
    }
}
