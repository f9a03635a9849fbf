package de.syritia.blaetterkatalog.android.shelf.ui;

/**
 * Reloads the shelves on behalf of the shelf activity.
 */
public interface ShelfReloadListener {

    void requestUpdate(boolean shouldDownloadItems, boolean canCancel, boolean needPrices);

    /**
     * Blocks the UI while the user's permissions (target groups) are reloaded after a login.
     */
    void showPermissions();

    void dismissProgress();
}
