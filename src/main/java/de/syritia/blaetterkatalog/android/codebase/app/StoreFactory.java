/*
 * Factory for the StringLookup service. Each get() takes a CatalogSession from the injected
 * provider and passes it to AppProvidesModule.provideCatalogContent, so a provider returning a new
 * session each time yields a separate lookup for each. The static methods serve callers holding
 * either a session or its provider.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StoreFactory implements Factory<StringLookup> {
  private final Provider<CatalogSession> languageContextProvider;

  public StoreFactory(Provider<CatalogSession> languageContextProvider) {
    this.languageContextProvider = languageContextProvider;
  }

  @Override 
  public StringLookup get() {
    return provideStoreFromProvider(languageContextProvider);
  }

  public static StoreFactory create(Provider<CatalogSession> languageContextProvider) {
    return new StoreFactory(languageContextProvider);
  }

  public static StringLookup provideStore(CatalogSession languageContext) {
    // A null lookup from the module throws NullPointerException here instead of reaching the
    // caller.
    return Preconditions.checkNotNull(AppProvidesModule.provideCatalogContent(languageContext), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static StringLookup provideStoreFromProvider(Provider<CatalogSession> languageContextProvider) {
    return provideStore(languageContextProvider.get());
  }
}
