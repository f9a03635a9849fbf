/*
 * Produces the ShelfCallback. Each get call resolves an ElementRepository and a CatalogSession, in
 * that order, and passes them to ShelfModule.provideShelfService. That method wraps them in a new
 * ShelfUpdater. Because of this, every get call yields a separate instance. The static methods
 * serve callers that hold either providers or resolved values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.callback.ShelfCallback;
import javax.inject.Provider;

public final class ShelfSubFactory implements Factory<ShelfCallback> {
  /**
   * Its value becomes the first constructor argument of ShelfUpdater.
   */
  private final Provider<ElementRepository> sourceProvider;

  private final Provider<CatalogSession> settingsProvider;

  public ShelfSubFactory(Provider<ElementRepository> sourceProvider,
      Provider<CatalogSession> settingsProvider) {
    this.sourceProvider = sourceProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ShelfSubFactory create(Provider<ElementRepository> sourceProvider,
      Provider<CatalogSession> settingsProvider) {
    return new ShelfSubFactory(sourceProvider, settingsProvider);
  }

  public static ShelfCallback createFromProviders(
      Provider<ElementRepository> sourceProvider,
      Provider<CatalogSession> settingsProvider) {
    // The source provider is asked before the settings provider, so an exception from the source
    // means the session is never requested.
    return provideCallback(sourceProvider.get(), settingsProvider.get());
  }

  public static ShelfCallback provideCallback(ElementRepository source, CatalogSession settings) {
    // The null check cannot fail in practice, because provideShelfService returns a constructor
    // call, which is never null.
    return Preconditions.checkNotNull(ShelfModule.provideShelfService(source, settings), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ShelfCallback get() {
    return createFromProviders(sourceProvider, settingsProvider);
  }
}
