/*
 * Supplies an ArticleRepository by pulling an AtomFeedRepository from the given provider and
 * passing it through ConverterModule.bind. Each get() call asks the provider again, so whether
 * callers share one repository depends on that provider.
 */
package de.syritia.blaetterkatalog.android.cfl.data.converter;

import javax.inject.Provider;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class ConverterModuleFactory implements Factory<ArticleRepository> {
  private final Provider<AtomFeedRepository> repositoryProvider;

  public ConverterModuleFactory(Provider<AtomFeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ConverterModuleFactory create(
      Provider<AtomFeedRepository> repositoryProvider) {
    return new ConverterModuleFactory(repositoryProvider);
  }

  public static ArticleRepository provide(Provider<AtomFeedRepository> repositoryProvider) {
    return provideNonNull(repositoryProvider.get());
  }

  public static ArticleRepository provideNonNull(AtomFeedRepository repository) {
    // bind returns its argument, so this check fails with a NullPointerException carrying the
    // message only when the provider itself yields null.
    return Preconditions.checkNotNull(ConverterModule.bind(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ArticleRepository get() {
    return provide(repositoryProvider);
  }
}
