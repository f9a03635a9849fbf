/*
 * Turns a feed channel into a stream of its RSS items. The channel is first checked, then its
 * parsed feed is fetched from the entry repository by channel id, and each item of that feed is
 * emitted one by one.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.data.exception.InvalidDatasourceException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RssFeedItemSource {
    final EntryRepository repository;

    public RssFeedItemSource(EntryRepository repository) {
        this.repository = repository;
    }

    public Observable<Item> loadItems(Channel dataSource) {
        // Bad input is reported as an error Observable rather than thrown, so callers handle it in
        // the same onError path as repository failures.
        if(dataSource == null) {
            return Observable.error(
                new InvalidDatasourceException("Datasource must not be null.")
            );
        }
        // Only channels of type FEED_RSS2 pass this check; any other type yields an
        // InvalidDatasourceException.
        if(dataSource.getType() != FeedType.FEED_RSS2) {
            return Observable.error(
                new InvalidDatasourceException("Datasource must be ATOM.FEED.")
            );
        }

        return repository
            .findFeed(dataSource.getId())
            .flatMap(new Function<Rss, ObservableSource<Item>>() {
                @Override
                public ObservableSource<Item> apply(Rss rssFeed) throws Exception {
                    return Observable.fromIterable(rssFeed.getChannel().getItems());
                }
            });
    }
}
