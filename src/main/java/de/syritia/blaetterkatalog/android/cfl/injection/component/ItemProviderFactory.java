/*
 * Dagger factory that turns a FeedDetailPresenter into the DetailRepository binding. Each get call
 * pulls a presenter from the injected provider and passes it to the static provideItemProvider.
 * That method delegates to PageBindingsModule.bindItemProvider and throws if the result is null.
 */
package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailPresenter;
import javax.inject.Provider;

public final class ItemProviderFactory implements Factory<DetailRepository> {
  private final Provider<FeedDetailPresenter> feedPresenterProvider;

  public ItemProviderFactory(Provider<FeedDetailPresenter> feedPresenterProvider) {
    this.feedPresenterProvider = feedPresenterProvider;
  }

  @Override
  public DetailRepository get() {
    return provideItemProvider(feedPresenterProvider.get());
  }

  public static DetailRepository provideItemProvider(FeedDetailPresenter feedPresenter) {
    // checkNotNull throws NullPointerException with this message instead of letting a null enter
    // the object graph.
    return Preconditions.checkNotNull(PageBindingsModule.bindItemProvider(feedPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
