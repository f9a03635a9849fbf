package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

public class PageProviderImpl implements FeedTracker {

    public PageProviderImpl() {
    }
}
