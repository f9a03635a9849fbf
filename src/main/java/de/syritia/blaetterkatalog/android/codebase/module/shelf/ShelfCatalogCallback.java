/*
 * Handles error and pause events from the catalog viewer. An error becomes a long Toast with a
 * localized message. A pause stores the last opened page on the matching element and passes that
 * element to the repository's download call. The class is Parcelable, but writeToParcel stores
 * nothing and the Parcel constructor sets every field to null, so an instance rebuilt from a
 * parcel shows no Toasts and only logs pauses.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.binding.Page;

public class ShelfCatalogCallback implements BlaetterkatalogCallback {

    public static final Parcelable.Creator<ShelfCatalogCallback> CREATOR = new Parcelable.Creator<ShelfCatalogCallback>() {
        @Override
        public ShelfCatalogCallback createFromParcel(Parcel source) {
            return new ShelfCatalogCallback(source);
        }

        @Override
        public ShelfCatalogCallback[] newArray(int size) {
            return new ShelfCatalogCallback[size];
        }
    };

    private final Activity activity;
    private final CatalogSession localizer;
    private final ElementRepository catalogManager;

    /**
     * Returns null when activity or localizer is missing, as in an instance rebuilt from a parcel;
     * otherwise it returns a localized message for the code.
     */
    private String getErrorMessage(int errorCode) {
        if (activity == null || localizer == null) {
            return null;
        }

        // Fallback for codes not listed below, e.g. 0 or -6 both yield the http_error_500 text,
        // the same text as -4.
        String title = localizer.getStringLookup().getText(R.string.http_error_500);

        switch (errorCode) {
            case -4:
                title = localizer.getStringLookup().getText(R.string.http_error_500);
                break;

            case -1:
                title = localizer.getStringLookup().getText(R.string.http_error_503);
                break;

            case -3:
                title = localizer.getStringLookup().getText(R.string.http_error_408);
                break;

            case -5:
                title = localizer.getStringLookup().getText(R.string.http_error_403);
                break;

            case -2:
                title = localizer.getStringLookup().getText(R.string.download_error_no_internet);
                break;
        }

        return title;
    }

    @Override
    public void onError(int errorCode) {
        timber.log.Timber.i("Received error-code: %d", errorCode);

        final String errorMessage = getErrorMessage(errorCode);

        // A null message means the instance lacks its activity or localizer, so nothing is shown.
        if (activity != null && errorMessage != null) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPause(String uuid, Page page) {

        if (page != null) {
            timber.log.Timber.i("Received onPause on page-id: '%s' on catalog with id: '%s'.", page.pageId, uuid);
        }

        // catalogManager is null after parcel restoration, so the event is then only logged.
        if (catalogManager != null) {
            Element2 element = this.catalogManager.getElementByIdentifier(uuid);
            if (element != null) {
                // A null page leaves the previously stored page id unchanged, but the element is
                // still handed to download.
                if (page != null) {
                    element.setLastOpenedPageId(page.pageId);
                }
                catalogManager.download(element, null, false);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Reads nothing from source, matching writeToParcel, which writes nothing.
     */
    private ShelfCatalogCallback(Parcel source) {
        activity = null;
        localizer = null;
        catalogManager = null;
    }

    public ShelfCatalogCallback(Activity activity, CatalogSession localizer, ElementRepository catalogManager) {
        this.activity = activity;
        this.localizer = localizer;
        this.catalogManager = catalogManager;
    }

}
