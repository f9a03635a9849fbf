package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;

public final class FeedDetailActivity_MembersInjector {

    private FeedDetailActivity_MembersInjector() {
    }

    public static void injectFeedDetailInteractor(FeedDetailActivity instance, FeedConfigInteractor feedDetailInteractor) {
        instance.feedDetailInteractor = feedDetailInteractor;
    }
}
