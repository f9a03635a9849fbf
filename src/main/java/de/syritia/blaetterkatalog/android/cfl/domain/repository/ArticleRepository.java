/*
 * Repository contract for Atom articles and entries, extending AtomFeedLoader. Lookups by id or
 * theme return RxJava Singles that emit one result or an error. findArticle instead returns an
 * Observable, which can emit any number of feeds.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.repository.AtomFeedLoader;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ArticleRepository extends AtomFeedLoader {
    Single<AtomEntry> getEntry(String id);

    Observable<AtomFeed> findArticle(String id);

    Single<List<AtomEntry>> listEntries(String theme);

    Single<AtomFeed> getArticle(String id);

    Single<AtomEntry> getLatestEntry(String theme);
}
