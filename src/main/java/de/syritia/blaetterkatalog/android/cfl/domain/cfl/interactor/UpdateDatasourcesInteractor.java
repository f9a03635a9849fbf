package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedItemSource;
import de.syritia.blaetterkatalog.android.cfl.domain.model.exception.StateException;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;
import java.util.List;

public class UpdateDatasourcesInteractor {
    final FeedEntryLoader atomFeedRepository;
    final RssFeedItemSource rssFeedRepository;
    private final ContentLoadInteractor configRepository;

    public UpdateDatasourcesInteractor(ContentLoadInteractor configRepository, FeedEntryLoader atomFeedRepository,
                                       RssFeedItemSource rssFeedRepository) {
        this.configRepository = configRepository;
        this.atomFeedRepository = atomFeedRepository;
        this.rssFeedRepository = rssFeedRepository;
    }

    public Completable updateDatasources(String url) {
        return this.configRepository.getSectionOverviews(url).i(new Function<Catalog, CompletableSource>() {
            @Override
            public CompletableSource apply(Catalog configuration) throws Exception {
                l.a.a.a("Apply UpdateDatasources().");
                List<Channel> channels;
                for (Feed section : configuration.getSections()) {
                    channels = section.getItems();
                    for (Channel channel : channels) {
                        switch (channel.getType()) {
                            case FEED_ATOM:
                                l.a.a.f("Update or insert on AtomFeed: '%s'.", channel.getId());
                                AtomEntry atomEntry = atomFeedRepository.loadEntries(channel).blockingFirst();

                                if (atomEntry != null) {
                                    l.a.a.f("Updated or inserted: '%s'.", atomEntry.getId());
                                    break;
                                } else {
                                    l.a.a.l("Updating or inserting of atom-feed datasource '%s' failed.", channel.getId());
                                    return Completable.error(new StateException("Unable to obtain atomfeed datasource."));
                                }
                            case FEED_RSS2:
                                l.a.a.f("Update or insert on RSS-Feed: '%s'.", channel.getId());
                                Item rssItem = rssFeedRepository.loadItems(channel).blockingFirst();
                                if (rssItem != null) {
                                    l.a.a.f("Updated or inserted rss-feed");
                                    break;
                                } else {
                                    l.a.a.l("Updating or inserting of rss-feed datasource '%s' failed.", channel.getId());
                                }
                            default:
                                // nothing to do
                                break;
                        }

                    }
                }

                l.a.a.f("Updating datasources complete");
                return Completable.d();
            }
        });
    }
}
