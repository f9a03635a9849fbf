/*
 * Binds EntryRepository to RssFeedRepository by returning the given feed repository unchanged;
 * RepositoryFactory.proxyProvide calls it for each request.
 */
package de.syritia.blaetterkatalog.android.cfl.data.inject.repository;

import de.syritia.blaetterkatalog.android.cfl.data.repository2.RssFeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;

public abstract class RepositoryModule {

    static EntryRepository provideRepository(final RssFeedRepository feedRepository) {
        return feedRepository;
    }
}
