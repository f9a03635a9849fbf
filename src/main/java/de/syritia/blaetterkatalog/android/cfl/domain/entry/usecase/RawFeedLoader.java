/*
 * Forwards a feed id to the repository and returns the parsed Rss document it emits, without
 * validation or mapping.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.reactivex.Single;

public class RawFeedLoader {

    private final EntryRepository repository;

    public RawFeedLoader(EntryRepository repository) {
        this.repository = repository;
    }

    public Single<Rss> fetchRawFeed(String id) {
        return repository.getFeed(id);
    }
}
