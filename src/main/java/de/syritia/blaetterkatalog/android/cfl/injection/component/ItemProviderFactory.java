package de.syritia.blaetterkatalog.android.cfl.injection.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.DetailRepository;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.presenter.FeedDetailPresenter;

public final class ItemProviderFactory implements Factory<DetailRepository> {
  public ItemProviderFactory() {
  }

  @Override
  public DetailRepository get() {
    return provideItemProvider(new FeedDetailPresenter());
  }

  public static DetailRepository provideItemProvider(FeedDetailPresenter feedPresenter) {
    return Preconditions.checkNotNull(PageBindingsModule.bindItemProvider(feedPresenter), "Cannot return null from a non-@Nullable @Provides method");
  }
}
