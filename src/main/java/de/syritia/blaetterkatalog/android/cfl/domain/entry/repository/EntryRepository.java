package de.syritia.blaetterkatalog.android.cfl.domain.entry.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

/**
 * Port to the RSS2-feeds: fetches a feed by its url and reads the stored feeds and their items.
 */
public interface EntryRepository {

    Observable<Rss> findFeed(String url);

    Single<List<Item>> listEntries(String id);

    Single<Rss> getFeed(String id);

    Single<Item> getEntry(String id);

    Single<Item> getEntryById(String id);
}
