/*
 * Supplies a SearchExecutor to Dagger through ShelfSearchModule.createSearchProvider, which
 * returns a new SearchExecutorDispatcher on every get call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SearchProviderFactory implements Factory<SearchExecutor> {
  /**
   * The factory holds no state, so create always returns this one shared instance.
   */
  private static final SearchProviderFactory INSTANCE = new SearchProviderFactory();

  @Override
  public SearchExecutor get() {
    return provideSearch();
  }

  public static SearchProviderFactory create() {
    return INSTANCE;
  }

  public static SearchExecutor provideSearch() {
    return provideSearchChecked();
  }

  public static SearchExecutor provideSearchChecked() {
    return Preconditions.checkNotNull(ShelfSearchModule.createSearchProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
