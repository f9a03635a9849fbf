package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.domain.data.exception.InvalidDatasourceException;
import de.syritia.blaetterkatalog.android.cfl.domain.data.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.domain.data.model.DatasourceType;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.RssFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.model.RssItem;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.repository.RssFeedRepository;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RssFeedItemSource {
    final RssFeedRepository repository;

    public RssFeedItemSource(RssFeedRepository repository) {
        this.repository = repository;
    }

    public Observable<RssItem> loadItems(Datasource dataSource) {
        if(dataSource == null) {
            return Observable.error(
                new InvalidDatasourceException("Datasource must not be null.")
            );
        }
        if(dataSource.getType() != DatasourceType.FEED_RSS2) {
            return Observable.error(
                new InvalidDatasourceException("Datasource must be ATOM.FEED.")
            );
        }

        return repository
            .getFeed(dataSource.getUrl())
            .flatMap(new Function<RssFeed, ObservableSource<RssItem>>() {
                @Override
                public ObservableSource<RssItem> apply(RssFeed rssFeed) throws Exception {
                    return Observable.fromIterable(rssFeed.getChannel().getItems());
                }
            });
    }
}
