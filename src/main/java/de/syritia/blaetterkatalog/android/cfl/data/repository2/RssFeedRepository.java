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

import h.a.b0;
import h.a.y;
import h.a.z;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import io.realm.Realm;
import io.realm.c0;

import java.util.List;
import java.util.NoSuchElementException;

public class RssFeedRepository extends RealmRepository<Rss, Section> implements EntryRepository {

    final CatalogEntryMapper feedConverter;
    final IssueMapper itemMapper;
    final RssFeedParser rssFetcher;
    final Context context;

    RssFeedRepository(c0 realmConfiguration, CatalogEntryMapper feedConverter, IssueMapper itemMapper, RssFeedParser rssFetcher, Context context) {
        super(realmConfiguration);
        this.feedConverter = feedConverter;
        this.itemMapper = itemMapper;
        this.rssFetcher = rssFetcher;
        this.context = context;
    }

    private String getAccessToken() {
        SharedPreferences prefs = context.getSharedPreferences(
                "BkSharedPreferences", Context.MODE_PRIVATE);
        String oAuthToken = prefs.getString("OAUTH_ACCESS_TOKEN", "");
        return oAuthToken;
    }

    @Override
    protected y<Rss> toDomain(final Section section) {

        return y.d(new b0<Rss>() {
            @Override
            public void a(z<Rss> subscriber) throws Exception {
                subscriber.f(feedConverter.toDomain(section));
            }
        });
    }

    @Override
    protected y<Section> toRealm(final Rss feed) {

        return y.d(new b0<Section>() {
            @Override
            public void a(z<Section> subscriber) throws Exception {
                subscriber.f(feedConverter.toData(feed));
            }
        });
    }

    @Override
    public Observable<Rss> findFeed(String url) {

        if(StringUtils.isEmpty(url)) {
            return Observable.error(new IllegalArgumentException("URL for rssfeed must not be null or empty."));
        }

        String oAuthToken = getAccessToken();
        if(StringUtils.isNotEmpty(oAuthToken)) {

            url = Uri.parse(url).buildUpon()
                    .appendQueryParameter("access_token", oAuthToken)
                    .build().toString();
        }

        final String feedUrl = url;
        return rssFetcher.loadFeed(url).j(new Function<Rss, ObservableSource<Rss>>() {
            @SuppressLint("CheckResult")
            @Override
            public ObservableSource<Rss> apply(Rss feed) throws Exception {

                if(feed == null) {
                    return Observable.error(new IllegalArgumentException("RSS-Feed parse-result is null."));
                }

                feed.setUrl(feedUrl);

                // the stored copy of this feed is replaced by the freshly loaded one
                deleteFeed(feedUrl, null);
                return Observable.just(persist(feed, null).c());
            }
        });
    }

    @Override
    public y<List<Item>> listEntries(final String id) {

        return y.d(new b0<List<Item>>() {
            @Override
            public void a(z<List<Item>> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {
                    final Section section = realm.h0(getFeedClass()).m("id", id).s();
                    if(section == null) {

                        try {
                            Rss rss = findFeed(id).blockingSingle();
                            subscriber.f(rss.getChannel().getItems());
                        } catch (NoSuchElementException e) {
                            subscriber.onError(new IllegalArgumentException("No rssfeed matching id: '" + id + "' found and could not instantiate a feed from this url."));
                        }
                    } else {

                        final Section copy = section.copy();
                        subscriber.f(itemMapper.toDomainList(copy.getIssue().getPages()));
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    @Override
    public y<Rss> getFeed(final String id) {

        if(id == null || id.isEmpty()) {
            return y.f(new IllegalArgumentException("Can't fetch rss-feed by channel-item. Channel-Item is insufficient."));
        }

        return y.d(new b0<Rss>() {
            @Override
            public void a(z<Rss> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {

                    Issue issue = realm.h0(Issue.class).m("items.id", id).s();
                    if(issue != null) {

                        Section section = realm.h0(Section.class).m("realmRssChannel.id", issue.getCode()).s();
                        if(section != null) {

                            Section copy = section.copy();
                            subscriber.f(feedConverter.toDomain(copy));
                        } else {
                            subscriber.onError(new IllegalArgumentException("Could not find feed for supplied channel (resolve by item)."));
                        }
                    } else {
                        subscriber.onError(new IllegalArgumentException("Could not find channel for supplied item."));
                    }
                    subscriber.f(null);
                } finally {
                    realm.close();
                }
            }
        });
    }

    @Override
    public y<Item> getEntry(final String id) {

        return y.d(new b0<Item>() {
            @Override
            public void a(z<Item> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {

                    Page2 page = realm.h0(Page2.class).m("id", id).s();
                    if(page != null) {

                        subscriber.f(itemMapper.toDomain(page.copy()));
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
    public y<Item> getEntryById(final String id) {

        if(StringUtils.isEmpty(id)) {
            return y.f(new IllegalArgumentException("Identifier for channel-item must not be null."));
        }

        return y.d(new b0<Item>() {
            @Override
            public void a(final z<Item> subscriber) throws Exception {

                final Realm realm = openRealm();
                try {
                    realm.W(new Realm.Transaction() {

                        @Override
                        public void execute(Realm realm) {

                            Page2 page = realm.h0(Page2.class).m("id", id).s();
                            if(page != null) {

                                page.setVisible(true);
                                subscriber.f(itemMapper.toDomain(page));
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

        if(marker == null) {
            realm.q();
            realm.close();
        }
    }

    void deleteFeed(String id, CacheMarker transaction) {

        final Realm realm = openRealm(transaction);
        try {

            Section section = realm.h0(getFeedClass()).m("id", id).s();
            if(section != null) {
                section.deleteFromRealm();
            }
        } finally {
            closeRealm(transaction, realm);
        }
    }

    protected Class<Section> getFeedClass() {
        return Section.class;
    }

    protected Realm openRealm(CacheMarker transaction) {

        if(transaction == null) {
            Realm realm = openRealm();
            realm.a();
            return realm;
        } else {
            return realmOf(transaction);
        }
    }
}
