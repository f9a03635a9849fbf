/*
 * Factory that exposes the DefaultLanguageContext from its provider as the CatalogSession, so both
 * types resolve to the same object the provider returns. Each get asks the provider once and
 * passes the result through AppProvidesModule.bindCatalogRepository, which returns it unchanged. A
 * null from the provider makes checkNotNull throw a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import javax.inject.Provider;

public final class CatalogRepositoryFactory implements Factory<CatalogSession> {
  private final Provider<DefaultLanguageContext> storeProvider;

  public CatalogRepositoryFactory(Provider<DefaultLanguageContext> provider) {
    this.storeProvider = provider;
  }

  @Override
  public CatalogSession get() {
    return createCatalogRepository(this.storeProvider);
  }

  public static CatalogRepositoryFactory create(Provider<DefaultLanguageContext> provider) {
    return new CatalogRepositoryFactory(provider);
  }

  public static CatalogSession createCatalogRepository(Provider<DefaultLanguageContext> provider) {
    return provideCatalogRepository(provider.get());
  }

  public static CatalogSession provideCatalogRepository(DefaultLanguageContext defaultLanguageContext) {
    return Preconditions.checkNotNull(AppProvidesModule.bindCatalogRepository(defaultLanguageContext), "Cannot return null from a non-@Nullable @Provides method");
  }
}
