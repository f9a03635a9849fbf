package de.syritia.blaetterkatalog.android.cfl.data.repository;

import de.syritia.blaetterkatalog.android.cfl.data.atom.net.AtomFeedApi;
import de.syritia.blaetterkatalog.android.cfl.data.store.RealmRepository;
import de.syritia.blaetterkatalog.android.cfl.data.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.data.model.Section;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.CatalogMapper;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.common.image.CacheMarker;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.repository.ArticleRepository;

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

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class AtomFeedRepository extends RealmRepository<AtomFeed, Catalog> implements ArticleRepository {

    /**
     * Maps single entries and entry lists between Section and AtomEntry; used by listEntries,
     * getEntry and getLatestEntry.
     */
    final CatalogMapper entryMapper;

    final FeedMapper feedMapper;

    AtomFeedRepository(final RealmConfiguration realmConfiguration, final FeedMapper feedMapper, final CatalogMapper entryMapper) {
        super(realmConfiguration);
        this.feedMapper = feedMapper;
        this.entryMapper = entryMapper;
    }

    /**
     * Overwrites the listed content fields from src but never touches the id, which is what
     * matched the two entries.
     */
    private void copyEntryFields(AtomEntry dest, AtomEntry src) {
        dest.setAuthors(src.getAuthors());
        dest.setUpdated(src.getUpdated());
        dest.setTitle(src.getTitle());
        dest.setCategories(src.getCategories());
        dest.setContent(src.getContent());
        dest.setContributors(src.getContributors());
        dest.setLinks(src.getLinks());
        dest.setPublished(src.getPublished());
        dest.setSummary(src.getSummary());
    }

    /**
     * Merges in place: a stored entry whose id equals a server entry's id has its fields
     * overwritten, otherwise the server entry is appended, and stored entries missing from the
     * server are kept. Example: stored ids [a, b] and server ids [b, c] give [a, b updated, c].
     * Appended entries are searched at once, so a second server entry with id c updates the one
     * just appended instead of adding a duplicate.
     */
    private void mergeEntries(final List<AtomEntry> store, final List<AtomEntry> fromServer) {
        for (AtomEntry entry : fromServer) {
            // containsEntry and the inner loop compare ids the same way over the same list, so the
            // inner loop always finds the match and stops at the first equal id.
            if (containsEntry(store, entry)) {
                for (AtomEntry currentEntry : store) {
                    if (currentEntry.getId().equals(entry.getId())) {
                        copyEntryFields(currentEntry, entry);
                        break;
                    }
                }
            } else {
                store.add(entry);
            }
        }
    }

    /**
     * Sets up SimpleXml conversion of response bodies and the RxJava 2 call adapter so AtomFeedApi
     * calls return Rx types; Retrofit's builder will not build without a base URL, so one is
     * always set.
     */
    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("http://ignore.me/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Linear scan comparing ids with equals; returns on the first match.
     */
    private boolean containsEntry(final List<AtomEntry> entries, final AtomEntry entry) {
        for (AtomEntry atomEntry : entries) {
            if (atomEntry.getId().equals(entry.getId()))
                return true;
        }
        return false;
    }

    private Class<Section> entryClass() {
        return Section.class;
    }

    protected Class<Catalog> feedClass() {
        return Catalog.class;
    }

    @Override
    protected Single<AtomFeed> toDomain(final Catalog catalog) {
        return Single.create(
                new SingleOnSubscribe<AtomFeed>() {
                    @Override
                    public void subscribe(SingleEmitter<AtomFeed> emitter) throws Exception {
                        emitter.onSuccess(feedMapper.toDomain(catalog));
                    }
                }
        );
    }

    /**
     * Same deferred mapping in the other direction, producing the Catalog to be stored.
     */
    @Override
    protected Single<Catalog> toRealm(final AtomFeed atomFeed) {
        return Single.create(
                new SingleOnSubscribe<Catalog>() {
                    @Override
                    public void subscribe(SingleEmitter<Catalog> emitter) throws Exception {
                        emitter.onSuccess(feedMapper.toEntity(atomFeed));
                    }
                }
        );
    }

    /**
     * Overwrites dest's feed-level fields with src's but keeps dest's id, and merges entries
     * instead of replacing them, so entries stored earlier survive a download that no longer lists
     * them.
     */
    void updateFeed(AtomFeed dest, AtomFeed src) {
        dest.setAuthors(src.getAuthors());
        dest.setCategories(src.getCategories());
        dest.setContributors(src.getContributors());
        dest.setGenerator(src.getGenerator());
        dest.setIcon(src.getIcon());
        dest.setLinks(src.getLinks());
        dest.setRights(src.getRights());
        dest.setSubtitle(src.getSubtitle());
        dest.setTitle(src.getTitle());
        dest.setUpdated(src.getUpdated());
        mergeEntries(dest.getEntries(), src.getEntries());
    }

    @Override
    public Observable<AtomFeed> findArticle(final String articleUrl) {
        // A blank URL is reported through onError rather than thrown, so callers handle it like
        // any other failure.
        if (articleUrl == null || articleUrl.isEmpty()) {
            return Observable.error(new IllegalArgumentException("URL for atomfeed must not be null or empty."));
        }

        // A new Retrofit instance and API proxy are built on every call.
        Retrofit retrofit = buildRetrofit();
        AtomFeedApi feedApi = retrofit.create(AtomFeedApi.class);

        return feedApi
                .queryFeed(articleUrl)
                .flatMap(
                        new Function<AtomFeed, ObservableSource<AtomFeed>>() {
                            @Override
                            public ObservableSource<AtomFeed> apply(AtomFeed fromServer) throws Exception {
                                AtomFeed stored;
                                // The lookup below calls getId() on the downloaded feed, so a null
                                // feed is turned into an error first.
                                if (fromServer == null) {
                                    return Observable.error(new IllegalArgumentException("Query atomfeed is null."));
                                }

                                // findFeedById matches on Catalog.title, which FeedMapper fills
                                // from the feed id, so this finds an earlier download of the same
                                // feed.
                                Catalog storedFeed = findFeedById(fromServer.getId(), null);
                                if (storedFeed != null) {
                                    // The stored feed is converted, merged with the download
                                    // through updateFeed and persisted again; each blockingGet
                                    // finishes its step before the next begins, on the thread that
                                    // runs this flatMap.
                                    stored = toDomain(storedFeed).blockingGet();
                                    updateFeed(stored, fromServer);
                                    stored = persist(stored, null).blockingGet();
                                } else {
                                    // First download of this feed: it is persisted as received.
                                    stored = persist(fromServer, null).blockingGet();
                                }
                                return Observable.just(stored);
                            }
                        });
    }

    @Override
    public Single<List<AtomEntry>> listEntries(final String feedId) {
        return Single.create(
                new SingleOnSubscribe<List<AtomEntry>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<AtomEntry>> emitter) throws Exception {
                        List<AtomEntry> entries;
                        Realm store = openRealm();
                        try {
                            // Looks for a stored feed whose title field equals feedId, the field
                            // where FeedMapper puts the feed id.
                            final Catalog atomfeed = store.where(feedClass()).equalTo("title", feedId).findFirst();
                            if (atomfeed == null) {
                                try {
                                    // No stored feed, so feedId is treated as a URL and
                                    // downloaded; blockingSingle throws NoSuchElementException
                                    // when the download completes without emitting, which becomes
                                    // the error below.
                                    entries = findArticle(feedId).blockingSingle().getEntries();
                                } catch (NoSuchElementException e) {
                                     // return skips onSuccess; the finally block still closes the
                                     // realm.
                                     emitter.onError(new IllegalArgumentException("No atomfeed matching id: '" + feedId + "' found and could not instantiate a feed from this url."));
                                     return;
                                }
                            } else {
                                // copy() is taken and mapped while the realm is still open, before
                                // finally closes it.
                                entries = entryMapper.toDomainList(atomfeed.copy().getSections());
                            }
                            emitter.onSuccess(entries);
                        } finally {
                            store.close();
                        }
                    }
                }
        );
    }

    /**
     * Method to retrieve one atomfeed by entry-identifier
     *
     * @param entryId the required atomfeeds entry to search
     * @return the atomfeed
     */
    @Override
    public Single<AtomFeed> getArticle(final String entryId) {
        if (entryId == null || entryId.isEmpty()) {
            return Single.error(new IllegalArgumentException("Can't fetch atom-feed by entry. Identifier must not be null or empty."));
        }
        return Single.create(
                new SingleOnSubscribe<AtomFeed>() {
                    @Override
                    public void subscribe(SingleEmitter<AtomFeed> emitter) throws Exception {
                        Realm acquiredRealm = openRealm();
                        try {
                            // sections.name is a link query: it matches any Catalog with a Section
                            // whose name equals entryId, and findFirst takes the first such
                            // Catalog.
                            final Catalog atomFeed = acquiredRealm.where(feedClass()).equalTo("sections.name", entryId).findFirst();
                            if (atomFeed == null) {
                                emitter.onError(new IllegalArgumentException("No atomfeed with entry matching id '" + entryId + "' found."));
                            } else {
                                // Copied and mapped before the finally block closes the realm.
                                final Catalog detachedFeed = atomFeed.copy();
                                emitter.onSuccess(feedMapper.toDomain(detachedFeed));
                            }
                        } finally {
                            acquiredRealm.close();
                        }
                    }
                }
        );
    }

    @Override
    public Single<AtomEntry> getEntry(final String entryId) {
        if (entryId == null || entryId.isEmpty()) {
            return Single.error(new IllegalArgumentException("Identifier must not be null or empty."));
        }

        return Single.create(
                new SingleOnSubscribe<AtomEntry>() {
                    @Override
                    public void subscribe(final SingleEmitter<AtomEntry> emitter) throws Exception {
                        Realm realm = openRealm();
                        try {
                            // Looks the entry up directly among Section objects by their name
                            // field.
                            Section atomFeedEntry = realm.where(entryClass()).equalTo("name", entryId).findFirst();
                            if (atomFeedEntry == null) {
                                emitter.onError(new IllegalArgumentException("No atomfeed-entry matching id: '" + entryId + "' found."));
                            } else {
                                final Section detachedEntry = atomFeedEntry.copy();
                                emitter.onSuccess(entryMapper.toDomain(detachedEntry));
                            }
                        } finally {
                            realm.close();
                        }
                    }
                }
        );
    }

    @Override
    public Single<AtomEntry> getLatestEntry(final String entryId) {
        // Unlike the other getters, this one leaves the emptiness check to StringUtils.isEmpty.
        if (StringUtils.isEmpty(entryId)) {
            return Single.error(new IllegalArgumentException("AtomfeedEntry-Identifier must not be null."));
        }
        return Single.create(
                new SingleOnSubscribe<AtomEntry>() {
                    @Override
                    public void subscribe(final SingleEmitter<AtomEntry> emitter) throws Exception {
                        Realm realm = openRealm();
                        try {
                            // The write runs inside executeTransaction, which Realm requires for
                            // changing a managed object; setting visible is committed when execute
                            // returns normally.
                            realm.executeTransaction(
                                    new Realm.Transaction() {
                                        @Override
                                        public void execute(Realm store) {
                                            Section atomFeedEntry = store.where(Section.class).equalTo("name", entryId).findFirst();
                                            if (atomFeedEntry == null) {
                                                emitter.onError(new IllegalArgumentException("Can't find atomfeed-entry matching identifier: '" + entryId + "'."));
                                            } else {
                                                atomFeedEntry.setVisible(true);
                                                // Unlike getEntry, the managed Section itself is
                                                // mapped rather than a copy, so mapping happens
                                                // while the transaction is still open and sees
                                                // visible set to true.
                                                emitter.onSuccess(entryMapper.toDomain(atomFeedEntry));
                                            }
                                        }
                                    }
                            );
                        } finally {
                            realm.close();
                        }
                    }
                }
        );
    }

    /**
     * Returns a copy of the first Catalog whose title equals feedId, or null when none exists; the
     * realm is opened and released through openRealmFor and closeRealmIfNull with the given
     * marker, and findArticle passes null.
     */
    Catalog findFeedById(final String feedId, CacheMarker cacheMarker) {
        final Realm realm = openRealmFor(cacheMarker);
        try {
            final Catalog atomFeed = realm.where(feedClass()).equalTo("title", feedId).findFirst();
            return atomFeed == null ? null : atomFeed.copy();
        } finally {
            closeRealmIfNull(cacheMarker, realm);
        }
    }
}
