package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

import de.syritia.blaetterkatalog.android.cfl.app.model.feed.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;

/**
 * A detail-view showing one article.
 */
public interface FeedDetailView {

    void showDetail(FeedItem feedItem);

    void addContentBlock(ContentItem contentItem, int count);

    void onContentBlocksLoaded();

    String getTitle();

    String getSubtitle();

    String getDescription();

    String getLink();

    String getShareUrl();
}
