/*
 * Finds the catalog channel that a loaded feed belongs to. Each resolve method first loads a feed:
 * an Atom feed through FeedLoader or an RSS feed through RawFeedLoader. It then waits for the
 * catalog from "feedconfig.json" and scans each section's channels in order. A channel matches
 * when its id equals the feed's id or URL, either exactly or with the access token parameter cut
 * off. The first match is returned; if nothing matches, the Single fails with
 * IllegalArgumentException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RawFeedLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.Feed;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class DataSourceResolver {

    private final ContentLoadInteractor interactor;
    private final FeedLoader repository;
    private final RawFeedLoader dataSource;

    public DataSourceResolver(ContentLoadInteractor interactor, FeedLoader repository, RawFeedLoader dataSource) {
        this.interactor = interactor;
        this.repository = repository;
        this.dataSource = dataSource;
    }

    /**
     * Compares each channel id with the Atom feed's id.
     */
    public Single<Channel> resolveFeedSource(final String feedUrl) {
        return repository.loadFeed(feedUrl).flatMap(
                new Function<AtomFeed, SingleSource<Channel>>() {
                    @Override
                    public SingleSource<Channel> apply(AtomFeed feed) throws Exception {
                        // blockingGet holds the thread that runs this flatMap until the catalog
                        // arrives; a failed catalog load is thrown out of apply and fails the
                        // returned Single.
                        Catalog catalog = interactor.getSectionOverviews("feedconfig.json").blockingGet();
                        for (Feed section : catalog.getSections()) {
                            for (Channel magazine : section.getItems()) {
                                if (magazine.getId().equals(feed.getId())) {
                                    return Single.just(magazine);
                                }
                                // Match again without the appended access token parameter
                                int tokenIndex = feed.getId().indexOf("access_token=");
                                // With id "a/b?access_token=xyz", tokenIndex is 4 and substring(0,
                                // 3) gives "a/b", dropping the separator before the token. The
                                // tokenIndex > 0 check skips ids without a token and ids that
                                // start with it.
                                if (tokenIndex > 0 && magazine.getId().equals(feed.getId().substring(0, tokenIndex - 1))) {
                                    // Rewrites the loaded feed's id in place to the token-free
                                    // channel id, so later code sees the matched id.
                                    feed.setId(magazine.getId());
                                    return Single.just(magazine);
                                }
                            }
                        }
                        // Also reached when the catalog has no sections or channels.
                        return Single.error(new IllegalArgumentException("Can't map entry to datasource."));
                    }
                }
        );
    }

    /**
     * Matches the RSS feed's URL rather than an id, with the same exact-then-token-stripped order.
     */
    public Single<Channel> resolveDownloadSource(final String downloadUrl) {
        return dataSource.fetchRawFeed(downloadUrl).flatMap(
                new Function<Rss, SingleSource<Channel>>() {
                    @Override
                    public SingleSource<Channel> apply(Rss feed) throws Exception {
                        Catalog catalog = interactor.getSectionOverviews("feedconfig.json").blockingGet();
                        for (Feed section : catalog.getSections()) {
                            for (Channel magazine : section.getItems()) {
                                if (magazine.getId().equals(feed.getUrl())) {
                                    return Single.just(magazine);
                                }
                                // Match again without the appended access token parameter
                                int tokenIndex = feed.getUrl().indexOf("access_token=");
                                if (tokenIndex > 0 && magazine.getId().equals(feed.getUrl().substring(0, tokenIndex - 1))) {
                                    // Rewrites the feed URL to the channel id, as the Atom path
                                    // does for the id.
                                    feed.setUrl(magazine.getId());
                                    return Single.just(magazine);
                                }
                            }
                        }
                        return Single.error(new IllegalArgumentException("Can't map entry to datasource."));
                    }
                }
        );
    }
}
