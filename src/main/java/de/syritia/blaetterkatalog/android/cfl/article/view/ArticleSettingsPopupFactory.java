/*
 * Dagger-style factory that builds a new ArticleSettingsPopup on every get call, using the
 * activity that the provider returns at that moment. create wraps the provider, and newInstance
 * does the construction.
 */
package de.syritia.blaetterkatalog.android.cfl.article.view;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;

import javax.inject.Provider;

public final class ArticleSettingsPopupFactory implements Factory<ArticleSettingsPopup> {
  private final Provider<FeedDetailActivity> activityProvider;

  public ArticleSettingsPopupFactory(Provider<FeedDetailActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public ArticleSettingsPopup get() {
    // Nothing is cached, so each call gives a separate popup.
    return newInstance(activityProvider);
  }

  public static ArticleSettingsPopupFactory create(Provider<FeedDetailActivity> activityProvider) {
    return new ArticleSettingsPopupFactory(activityProvider);
  }

  /** Proxies {@link ArticleSettingsPopup#ArticleSettingsPopup(FeedDetailActivity)} */
  public static ArticleSettingsPopup newInstance(Provider<FeedDetailActivity> activity) {
    // The provider is asked on each call, and the popup keeps the returned activity as its
    // context.
    return new ArticleSettingsPopup(activity.get());
  }
}
