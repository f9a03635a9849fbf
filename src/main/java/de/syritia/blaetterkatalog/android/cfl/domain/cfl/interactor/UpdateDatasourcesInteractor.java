/*
 * Refreshes every feed channel listed in a catalog configuration. updateDatasources loads the
 * Catalog for a URL through the ContentLoadInteractor. Inside flatMapCompletable it visits each
 * section's channels in order, asking the FeedEntryLoader for atom channels and the
 * RssFeedItemSource for RSS2 channels. Each load is awaited with blockingFirst, so channels are
 * handled one after another on the thread running the mapping function. The resulting Completable
 * completes once all channels are visited, or errors at the first atom channel whose load yields
 * null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import timber.log.Timber;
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
import java.util.Collection;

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

    /**
     * The configuration fetch and all channel loads happen inside the chain built from
     * getSectionOverviews, so they run only when the returned Completable is subscribed.
     */
    public Completable updateDatasources(String url) {
        return this.configRepository.getSectionOverviews(url).flatMapCompletable(new Function<Catalog, CompletableSource>() {
            @Override
            public CompletableSource apply(Catalog configuration) throws Exception {
                Timber.d("Apply UpdateDatasources().");
                Collection<Channel> channels;
                for (Feed section : configuration.getSections()) {
                    channels = section.getItems();
                    for (Channel channel : channels) {
                        // Channel types other than the two feed kinds are skipped.
                        switch (channel.getType()) {
                            case FEED_ATOM:
                                Timber.i("Update or insert on AtomFeed: '%s'.", channel.getId());
                                // blockingFirst waits for the first emission, and only that value
                                // is examined.
                                AtomEntry atomEntry = atomFeedRepository.loadEntries(channel).blockingFirst();

                                if (atomEntry != null) {
                                    Timber.i("Updated or inserted: '%s'.", atomEntry.getId());
                                    break;
                                } else {
                                    Timber.w("Updating or inserting of atom-feed datasource '%s' failed.", channel.getId());
                                    // Returning here ends the whole update: the remaining channels
                                    // and sections are not visited.
                                    return Completable.error(new StateException("Unable to obtain atomfeed datasource."));
                                }
                            case FEED_RSS2:
                                Timber.i("Update or insert on RSS-Feed: '%s'.", channel.getId());
                                Item rssItem = rssFeedRepository.loadItems(channel).blockingFirst();
                                if (rssItem != null) {
                                    Timber.i("Updated or inserted rss-feed");
                                    break;
                                } else {
                                    // For RSS a null result is only logged. Control falls through
                                    // into default and the loop moves on, so the update still
                                    // completes.
                                    Timber.w("Updating or inserting of rss-feed datasource '%s' failed.", channel.getId());
                                }
                            default:
                                // nothing to do
                                break;
                        }

                    }
                }

                Timber.i("Updating datasources complete");
                return Completable.complete();
            }
        });
    }
}
