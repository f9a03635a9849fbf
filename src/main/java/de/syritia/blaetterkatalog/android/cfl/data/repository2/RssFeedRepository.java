/*
 * Keeps RSS feeds in a Realm database as Section objects and exposes them as Rss and Item domain
 * objects through CatalogEntryMapper and IssueMapper. findFeed downloads a feed with
 * RssFeedParser, adding a stored OAuth token as a query parameter when one exists. It then deletes
 * the stored section whose title equals the feed URL and persists the new feed. The lookup methods
 * open their own Realm inside a Single, query it, map the result to domain types and close the
 * Realm in a finally block. openRealm(CacheMarker) and closeRealm work as a pair: without a marker
 * the first begins a transaction and the second commits it.
 */
package de.syritia.blaetterkatalog.android.cfl.data.repository2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.data.store.RealmRepository;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Issue;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Page2;
import de.syritia.blaetterkatalog.android.cfl.data.model2.Section;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.CatalogEntryMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.IssueMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.NoSuchElementException;

public class RssFeedRepository extends RealmRepository<Rss, Section> implements EntryRepository {

    /**
     * feedConverter maps between Rss and Section in both directions; itemMapper turns Page2 rows
     * into Item objects.
     */
    final CatalogEntryMapper feedConverter;
    final IssueMapper itemMapper;
    final RssFeedParser rssFetcher;
    final Context context;

    RssFeedRepository(RealmConfiguration realmConfiguration, CatalogEntryMapper feedConverter, IssueMapper itemMapper, RssFeedParser rssFetcher, Context context) {
        super(realmConfiguration);
        this.feedConverter = feedConverter;
        this.itemMapper = itemMapper;
        this.rssFetcher = rssFetcher;
        this.context = context;
    }

    /**
     * Reads the token from the app's private shared preferences and returns an empty string when
     * none is stored, in which case findFeed leaves the URL as given.
     */
    private String getAccessToken() {
        SharedPreferences prefs = context.getSharedPreferences(
                "BkSharedPreferences", Context.MODE_PRIVATE);
        String oAuthToken = prefs.getString("OAUTH_ACCESS_TOKEN", "");
        return oAuthToken;
    }

    @Override
    protected Single<Rss> toDomain(final Section section) {

        // Mapping runs on subscription, so an exception from feedConverter reaches the subscriber
        // through onError rather than being thrown to the caller.
        return Single.create(new SingleOnSubscribe<Rss>() {
            @Override
            public void subscribe(SingleEmitter<Rss> subscriber) throws Exception {
                subscriber.onSuccess(feedConverter.toDomain(section));
            }
        });
    }

    @Override
    protected Single<Section> toRealm(final Rss feed) {

        return Single.create(new SingleOnSubscribe<Section>() {
            @Override
            public void subscribe(SingleEmitter<Section> subscriber) throws Exception {
                subscriber.onSuccess(feedConverter.toData(feed));
            }
        });
    }

    @Override
    public Observable<Rss> findFeed(String url) {

        // Invalid input comes back as an error Observable instead of an exception, so callers
        // handle it in the same stream as fetch errors.
        if(StringUtils.isEmpty(url)) {
            return Observable.error(new IllegalArgumentException("URL for rssfeed must not be null or empty."));
        }

        String oAuthToken = getAccessToken();
        if(StringUtils.isNotEmpty(oAuthToken)) {

            // A URL that already has a query such as ?x=1 gains &access_token=<token>; Uri.Builder
            // percent-encodes the token value.
            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("access_token", oAuthToken)
                    .build().toString();
        }

        // feedUrl holds the URL, extended by the token when one was added, in an effectively final
        // variable for the inner function. It becomes the feed's url and the key for removing the
        // previous stored copy.
        final String feedUrl = url;
        return rssFetcher.loadFeed(url).flatMapObservable(new Function<Rss, ObservableSource<Rss>>() {
            @SuppressLint("CheckResult")
            @Override
            public ObservableSource<Rss> apply(Rss feed) throws Exception {

                if(feed == null) {
                    return Observable.error(new IllegalArgumentException("RSS-Feed parse-result is null."));
                }

                feed.setUrl(feedUrl);

                // the stored copy of this feed is replaced by the freshly loaded one
                deleteFeed(feedUrl, null);
                // deleteFeed with a null marker opens its own transaction and commits it before
                // persist runs. blockingGet waits for the write, so the feed is emitted only once
                // it is stored, and a persist failure is thrown out of apply and ends the
                // Observable with onError.
                return Observable.just(persist(feed, null).blockingGet());
            }
        });
    }

    @Override
    public Single<List<Item>> listEntries(final String id) {

        return Single.create(new SingleOnSubscribe<List<Item>>() {
            @Override
            public void subscribe(SingleEmitter<List<Item>> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {
                    // The id is matched against the section title, the same field deleteFeed
                    // compares with the feed URL, so a URL can serve as id here.
                    final Section section = realm.where(getFeedClass()).equalTo("title", id).findFirst();
                    if(section == null) {

                        try {
                            // When nothing is stored, the id is treated as a feed URL and fetched.
                            // blockingSingle throws NoSuchElementException if findFeed completes
                            // without emitting, which is turned into the error below. Other errors
                            // are rethrown out of subscribe and reach the subscriber through
                            // Single.create.
                            Rss rss = findFeed(id).blockingSingle();
                            subscriber.onSuccess(rss.getChannel().getItems());
                        } catch (NoSuchElementException e) {
                            subscriber.onError(new IllegalArgumentException("No rssfeed matching id: '" + id + "' found and could not instantiate a feed from this url."));
                        }
                    } else {

                        // Items are mapped from section.copy() rather than from the managed
                        // section, and this happens before the finally block closes the Realm.
                        final Section copy = section.copy();
                        subscriber.onSuccess(itemMapper.toDomainList(copy.getIssue().getPages()));
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    @Override
    public Single<Rss> getFeed(final String id) {

        // A null or empty id fails at once, without opening a Realm.
        if(id == null || id.isEmpty()) {
            return Single.error(new IllegalArgumentException("Can't fetch rss-feed by channel-item. Channel-Item is insufficient."));
        }

        return Single.create(new SingleOnSubscribe<Rss>() {
            @Override
            public void subscribe(SingleEmitter<Rss> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {

                    // The feed is resolved in two steps: first the issue whose pages contain a
                    // page with this id, then the section whose issue has that issue's code.
                    Issue issue = realm.where(Issue.class).equalTo("pages.id", id).findFirst();
                    if(issue != null) {

                        Section section = realm.where(Section.class).equalTo("issue.code", issue.getCode()).findFirst();
                        if(section != null) {

                            Section copy = section.copy();
                            subscriber.onSuccess(feedConverter.toDomain(copy));
                        } else {
                            subscriber.onError(new IllegalArgumentException("Could not find feed for supplied channel (resolve by item)."));
                        }
                    } else {
                        subscriber.onError(new IllegalArgumentException("Could not find channel for supplied item."));
                    }
                    subscriber.onSuccess(null);
                } finally {
                    realm.close();
                }
            }
        });
    }

    @Override
    public Single<Item> getEntry(final String id) {

        return Single.create(new SingleOnSubscribe<Item>() {
            @Override
            public void subscribe(SingleEmitter<Item> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {

                    // Unlike getEntryById, this path does not check the id and opens no
                    // transaction; it only reads and maps a copy of the page.
                    Page2 page = realm.where(Page2.class).equalTo("id", id).findFirst();
                    if(page != null) {

                        subscriber.onSuccess(itemMapper.toDomain(page.copy()));
                    } else {
                        subscriber.onError(new IllegalArgumentException("No channel-item matchin id: '" + id + "' found."));
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    @Override
    public Single<Item> getEntryById(final String id) {

        // The id is checked before any Realm is opened, so an empty id never reaches the query.
        if(StringUtils.isEmpty(id)) {
            return Single.error(new IllegalArgumentException("Identifier for channel-item must not be null."));
        }

        return Single.create(new SingleOnSubscribe<Item>() {
            @Override
            public void subscribe(final SingleEmitter<Item> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {
                    // The lookup runs inside a transaction because it marks the page visible. The
                    // managed page is mapped while the transaction is still open, before
                    // executeTransaction commits.
                    realm.executeTransaction(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {

                            Page2 page = realm.where(Page2.class).equalTo("id", id).findFirst();
                            if(page != null) {

                                page.setVisible(true);
                                subscriber.onSuccess(itemMapper.toDomain(page));
                            } else {
                                subscriber.onError(new IllegalArgumentException("Can't find channel-item matching id'" + id + "'."));
                            }
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        });
    }

    // Only a realm opened here without a marker is finished and closed.
    protected void closeRealm(CacheMarker marker, Realm realm) {

        // This commits the transaction begun by openRealm(null), so each deleteFeed call without a
        // marker commits on its own. When a marker is given, the transaction is left open and the
        // Realm is not closed.
        if(marker == null) {
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Removes the first section whose title equals id, if there is one. closeRealm in the finally
     * block runs even when no section matched or the query threw.
     */
    void deleteFeed(String id, CacheMarker transaction) {

        final Realm realm = openRealm(transaction);
        try {

            Section section = realm.where(getFeedClass()).equalTo("title", id).findFirst();
            if(section != null) {
                section.deleteFromRealm();
            }
        } finally {
            closeRealm(transaction, realm);
        }
    }

    /**
     * Supplies the class used by the title queries in listEntries and deleteFeed.
     */
    protected Class<Section> getFeedClass() {
        return Section.class;
    }

    /**
     * Without a marker, a new Realm is opened with a transaction already begun, which the caller
     * must end through closeRealm(null, realm). With a marker, realmOf supplies the Realm for that
     * marker and no transaction is started here.
     */
    protected Realm openRealm(CacheMarker transaction) {

        if(transaction == null) {
            Realm realm = openRealm();
            realm.beginTransaction();
            return realm;
        } else {
            return realmOf(transaction);
        }
    }
}
