package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

/**
 * A page of the article-pager, told when it is left, entered or its overlays have to go.
 */
public interface FeedPage {

    void prepareContent();

    void clearContent();

    void dismissOverlays();
}
