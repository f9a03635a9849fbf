/*
 * Static setters that fill three package-private fields of FeedDetailFragment: a content-load
 * interactor, a detail repository and a settings popup. Each setter writes exactly one field.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopup;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;

public final class DetailFragmentMembersInjector {

    /**
     * The feed interactor is stored in the field named configLoader.
     */
    public static void injectFeedInteractor(FeedDetailFragment instance, ContentLoadInteractor feedInteractor) {
        instance.configLoader = feedInteractor;
    }

    public static void injectDetailRepository(FeedDetailFragment instance, DetailRepository detailRepository) {
        instance.detailRepository = detailRepository;
    }

    public static void injectListener(FeedDetailFragment instance, ArticleSettingsPopup settingsPopup) {
        instance.settingsPopup = settingsPopup;
    }
}
