/*
 * Display contract for a shelf screen: loading, empty and refreshing indicators, per-id download
 * state and progress, errors and messages, plus a page count and an image view.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.ImageView;

public interface ShelfView {

    void showLoading();

    void hideLoading();

    void showDownloadState(String id, boolean idDownloaded);

    void showProgress(String id, float progress);

    void showError(String message);

    void showEmptyState();

    void hideEmptyState();

    int getPageCount();

    void refresh();

    void showMessage(String text);

    ImageView getImageView();

    void setRefreshing(boolean state);
}
