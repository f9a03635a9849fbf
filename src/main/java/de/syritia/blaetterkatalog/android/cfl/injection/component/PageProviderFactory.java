/*
 * Dagger factory for the FeedTracker binding that takes no dependencies. Each get call builds a
 * PageProviderImpl directly and hands it to PageBindingsModule.bindPageProvider through
 * providePageProvider.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedTracker;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.PageProviderImpl;

/**
 * Factory that provides the FeedTracker binding.
 */
public final class PageProviderFactory implements Factory<FeedTracker> {

  public PageProviderFactory() {
  }

  @Override
  public FeedTracker get() {
    // No provider is injected, so every call creates a new PageProviderImpl rather than reusing
    // one.
    return providePageProvider(new PageProviderImpl());
  }

  /**
   * Binds the given PageProviderImpl as FeedTracker, rejecting a null result.
   */
  public static FeedTracker providePageProvider(PageProviderImpl pageProviderImpl) {
    return Preconditions.checkNotNull(PageBindingsModule.bindPageProvider(pageProviderImpl), "Cannot return null from a non-@Nullable @Provides method");
  }
}
