/*
 * Thin use case that forwards an entry id to the repository and returns the single Item it emits.
 * It adds no validation or mapping of its own, so a null or unknown id reaches the repository as
 * is.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;

import io.reactivex.Single;

public class FeedLoader {

    private final EntryRepository repository;

    public FeedLoader(EntryRepository repository) {
        this.repository = repository;
    }

    public Single<Item> fetchFeed(final String id) {
        return this.repository.getEntry(id);
    }
}
