package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import android.widget.ImageView;

import de.syritia.blaetterkatalog.android.cfl.app.model.feed.ShareCallback;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;

/**
 * Loads an article for a detail-view and acts on it (images, share-intent).
 */
public interface DetailRepository {

    void bindView(FeedDetailView view);

    void unbindView();

    void loadDetail(String entryIdentifier, FeedType dataSourceType);

    void loadImage(String url, ImageView imageView);

    void shareDetail(ShareCallback callback);
}
