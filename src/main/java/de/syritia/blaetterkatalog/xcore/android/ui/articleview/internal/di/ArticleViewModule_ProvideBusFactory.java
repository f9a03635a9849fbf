package de.syritia.blaetterkatalog.xcore.android.ui.articleview.internal.di;

import d.h.a.b_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ArticleViewModule_ProvideBusFactory implements Factory<b_2> {
  private static final ArticleViewModule_ProvideBusFactory INSTANCE = new ArticleViewModule_ProvideBusFactory();

  @Override
  public b_2 get() {
    return provideInstance();
  }

  public static ArticleViewModule_ProvideBusFactory create() {
    return INSTANCE;
  }

  public static b_2 provideInstance() {
    return proxyProvideBus();
  }

  public static b_2 proxyProvideBus() {
    return Preconditions.checkNotNull(ArticleViewModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
