/*
 * Turns shelf element actions into downloads, deletions, purchase dialogs and Otto bus events.
 * onInfo picks the action from purchase state and download status. Unpurchased catalogs get a
 * purchase dialog, online or outdated elements a download, and downloaded ones a delete prompt.
 * Running downloads are handed back to the download view. onOpen and onShare store a clone of the
 * element with the favorite flag cleared or set, then post it wrapped in a TargetHolder or
 * SourceHolder. The class is abstract, and its static checks isAccessible and hasEntries serve
 * subclasses.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.SourceHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.TargetHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.purchase.PurchaseInfoView;

public abstract class ShelfActionHandler implements EditionActionListener {

    final DownloadView downloader;
    final DownloadActions deleter;

    private final StringLookup resources;
    private final Context context;
    private final ElementRepository documentStore;

    private final Bus eventBus;
    private final PurchaseView purchaseState;

    public ShelfActionHandler(
            final ElementRepository documentStore,
            final DownloadView downloader,
            final DownloadActions deleter,
            final StringLookup resources,
            final Context context,
            final Bus eventBus,
            final PurchaseView purchaseState)
    {
        this.documentStore = documentStore;

        this.downloader = downloader;
        this.deleter = deleter;
        this.resources = resources;
        this.context = context;

        this.eventBus = eventBus;

        this.purchaseState = purchaseState;
    }

    /**
     * True only for a non-null element that is not locked and is either purchased or has a
     * non-empty preview URL; for example an unpurchased, unlocked element with preview "p.pdf" is
     * accessible, while a locked purchased one is not.
     */
    protected static boolean isAccessible(final Element2 model) {
        return model != null && (model.isPurchased() || isNotEmpty(model.getPreviewUrl())) && !model.isLocked();
    }

    /**
     * True only for an unpurchased CatalogElement whose product list is non-null and holds at
     * least one entry; purchased catalogs and every other element type give false.
     */
    protected static boolean hasEntries(final Element2 model) {
        if (model instanceof CatalogElement && !model.isPurchased()) {
            final CatalogElement document = (CatalogElement) model;
            return document.getProducts() != null && document.getProducts().size() > 0;
        }
        return false;
    }

    /**
     * Used for DOWNLOADING and REQUESTED elements; it only hands the element to the download
     * view's showElement.
     */
    private void cancelDownload(final Element2 element) {
        downloader.showElement(element);
    }

    private void startDownload(final Element2 element) {
        // Connectivity is checked first; when offline, only a short toast appears and no download
        // is requested.
        if (!NetworkUtils.isOnline(context)) {
            Toast.makeText(context, resources.getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Each request gets its own DownloadResultListener built from the same context,
            // strings and bus.
            downloader.requestDownload(element, new DownloadResultListener(context, resources, eventBus));
        }
    }

    private static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    private void showDeleteConfirm(final Element2 element) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setIcon(R.drawable.trashcan)
                .setPositiveButton(resources.getText(R.string.common_button_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Deletion runs only on the yes button; the no button has no listener, so
                        // the dialog just closes.
                        deleter.delete(element);
                    }
                })
                .setNegativeButton(resources.getText(R.string.common_button_no), null);

        switch (element.getType()) {
            case VIDEO:
                builder.setTitle(resources.getText(R.string.common_alertview_title_delete_video));
                builder.setMessage(resources.getText(R.string.common_alertview_message_delete_video));
                break;
            case PDF:
                builder.setTitle(resources.getText(R.string.common_alertview_title_delete_pdf));
                builder.setMessage(resources.getText(R.string.common_alertview_message_delete_pdf));
                break;
            case OFFICE:
                builder.setTitle(resources.getText(R.string.common_alertview_title_delete_office));
                builder.setMessage(resources.getText(R.string.common_alertview_message_delete_office));
                break;
            case CATALOG:
                builder.setTitle(resources.getText(R.string.common_alertview_title_delete_document));
                builder.setMessage(resources.getText(R.string.common_alertview_message_delete_document));
                break;
            // CATALOG and any other type share the generic document title and message.
            default:
                builder.setTitle(resources.getText(R.string.common_alertview_title_delete_document));
                builder.setMessage(resources.getText(R.string.common_alertview_message_delete_document));
        }
        builder.show();
    }

    @Override
    public void onOpen(final Element2 element) {
        // The clone passed to the repository has favorite cleared; onShare mirrors this with
        // favorite set and a SourceHolder event.
        final Element2 target = element.clone();
        target.setFavorite(false);

        // The repository call, with null and false as its other arguments, comes before the event
        // is posted, so bus listeners get the element only after it was handed to the store.
        documentStore.download(target, null, false);

        eventBus.post(new TargetHolder(target));
    }

    @Override
    public void onDelete(final Element2 element) {
        // Delete requests are routed through onDownload, not through showDeleteConfirm.
        onDownload(element);
    }

    @Override
    public void onShare(final Element2 element) {
        final Element2 target = element.clone();
        target.setFavorite(true);

        documentStore.download(target, null, false);

        eventBus.post(new SourceHolder(target));
    }

    @Override
    public void onInfo(final Element2 element) {
        // Unpurchased catalogs open the purchase dialog instead of a download action
        if (!element.isPurchased() && element instanceof CatalogElement) {
            showPurchaseDialog((CatalogElement) element);
        } else {
            // Any status other than the four handled here does nothing.
            switch (element.getDownloadStatus()) {
                case ONLINE:
                    startDownload(element);
                    break;
                case DOWNLOADED:
                    // A downloaded element with an update is downloaded again; without one, the
                    // user is asked to confirm deletion.
                    if (element.isUpdateAvailable()) {
                        startDownload(element);
                    } else {
                        showDeleteConfirm(element);
                    }
                    break;
                case DOWNLOADING:
                case REQUESTED:
                    cancelDownload(element);
                    break;
                default:
                    break;
            }
        }
    }

    protected void showPurchaseDialog(final CatalogElement catalogElement) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final PurchaseInfoView view = new PurchaseInfoView(context, purchaseState);
        dialog.setContentView(view);

        // Binding waits until the dialog is shown; the view receives both the catalog and the
        // dialog itself.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                view.bind(catalogElement, dialog);
            }
        });
        dialog.show();
    }
}
