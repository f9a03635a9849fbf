package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.app.Activity;
import android.content.Context;

import de.syritia.blaetterkatalog.android.cfl.domain.model.Entity;

import java.util.List;

public interface OverviewView {

    /**
     * Get the column-width of the detail-overview.
     * @return Width of overview-column.
     */
    int getColumnWidth();

    /**
     * Get the activity hosting the overview.
     * @return overview-activity.
     */
     Activity getHostActivity();

    /**
     * Get the Context of the view.
     * @return context of the view or null.
     */
     Context getContext();

    /**
     * Show the overview-data-items.
     * @param entityList list of overview-entities.
     */
    void showOverview( List<Entity> entityList);

    /**
     * Show error.
     */
    void showError();

    /**
     * Show loading-indicator.
     */
    void showLoading();

    /**
     * Show actual content.
     */
    void showContent();

    /**
     * Callback, when updating the overview finished.
     */
     void onUpdateComplete();

    void onLoadStart();
}
