/*
 * Assigns the fragment's two injected fields directly; this is why detailTracker and controller
 * can't be private.
 */
package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.cfl.article.view.ArticleSettingsPopup;

public final class FeedDetailWebViewFragment_MembersInjector {
  public static void injectDetailTracker(
      FeedDetailWebViewFragment instance, DetailRepository detailTracker) {
    instance.detailTracker = detailTracker;
  }

  public static void injectController(
      FeedDetailWebViewFragment instance, ArticleSettingsPopup controller) {
    instance.controller = controller;
  }
}
