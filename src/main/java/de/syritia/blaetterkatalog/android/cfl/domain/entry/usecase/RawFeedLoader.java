package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import h.a.y;

public class RawFeedLoader {

    private final EntryRepository repository;

    public RawFeedLoader(EntryRepository repository) {
        this.repository = repository;
    }

    public y<Rss> fetchRawFeed(String id) {
        return repository.getFeed(id);
    }
}
