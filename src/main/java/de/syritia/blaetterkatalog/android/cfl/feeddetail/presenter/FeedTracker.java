package de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter;

public interface FeedTracker {
}
