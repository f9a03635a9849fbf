/*
 * Supplies the EntryRepository for dependency injection: get() takes an RssFeedRepository from the
 * injected provider and passes it through RepositoryModule.provideRepository, which returns that
 * same object. The entry repository callers receive is therefore the feed repository itself,
 * null-checked before it is handed out.
 */
package de.syritia.blaetterkatalog.android.cfl.data.inject.repository;

import de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<EntryRepository> {
  private final Provider<RssFeedRepository> feedRepositoryProvider;

  public RepositoryFactory(Provider<RssFeedRepository> feedRepositoryProvider) {
    this.feedRepositoryProvider = feedRepositoryProvider;
  }

  @Override
  public EntryRepository get() {
    return provideInstance(feedRepositoryProvider);
  }

  public static EntryRepository provideInstance(Provider<RssFeedRepository> feedRepositoryProvider) {
    return proxyProvide(feedRepositoryProvider.get());
  }

  public static RepositoryFactory create(Provider<RssFeedRepository> feedRepositoryProvider) {
    return new RepositoryFactory(feedRepositoryProvider);
  }

  public static EntryRepository proxyProvide(RssFeedRepository feedRepository) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // get() and provideInstance never return null.
    return Preconditions.checkNotNull(RepositoryModule.provideRepository(feedRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
