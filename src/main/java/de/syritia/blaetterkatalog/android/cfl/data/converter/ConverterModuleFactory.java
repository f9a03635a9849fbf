package de.syritia.blaetterkatalog.android.cfl.data.converter;

import de.syritia.blaetterkatalog.android.cfl.data.repository.AtomFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;

import e.c.c_2;
import e.c.f_2;

@SuppressWarnings("all")
public final class ConverterModuleFactory implements c_2<ArticleRepository> {
  private final i.a.a<AtomFeedRepository> repositoryProvider;

  public ConverterModuleFactory(i.a.a<AtomFeedRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static ConverterModuleFactory create(
      i.a.a<AtomFeedRepository> repositoryProvider) {
    return new ConverterModuleFactory(repositoryProvider);
  }

  public static ArticleRepository provide(i.a.a<AtomFeedRepository> repositoryProvider) {
    return provideNonNull(repositoryProvider.get());
  }

  public static ArticleRepository provideNonNull(AtomFeedRepository repository) {
    return f_2.b(ConverterModule.bind(repository), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ArticleRepository get() {
    return provide(repositoryProvider);
  }
}
