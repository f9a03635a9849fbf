package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import e.c.c_2;
import e.c.f_2;

public final class SearchProviderFactory implements c_2<SearchExecutor> {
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
    return f_2.b(ShelfSearchModule.createSearchProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
