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

import h.a.b0;
import h.a.g0.n;
import h.a.p;
import h.a.u;
import h.a.y;
import h.a.z;

import io.realm.c0;

import java.util.List;
import java.util.NoSuchElementException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class AtomFeedRepository extends RealmRepository<AtomFeed, Catalog> implements ArticleRepository {

    final CatalogMapper entryMapper;

    final FeedMapper feedMapper;

    AtomFeedRepository(final c0 realmConfiguration, final FeedMapper feedMapper, final CatalogMapper entryMapper) {
        super(realmConfiguration);
        this.feedMapper = feedMapper;
        this.entryMapper = entryMapper;
    }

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

    private void mergeEntries(final List<AtomEntry> store, final List<AtomEntry> fromServer) {
        for (AtomEntry entry : fromServer) {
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

    private static Retrofit buildRetrofit() {
        return new Retrofit.Builder()
                .baseUrl("http://ignore.me/")
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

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
    protected y<AtomFeed> toDomainFeed(final Catalog catalog) {
        return y.d(
                new b0<AtomFeed>() {
                    @Override
                    public void a(z<AtomFeed> emitter) throws Exception {
                        emitter.f(feedMapper.toDomain(catalog));
                    }
                }
        );
    }

    @Override
    protected y<Catalog> toStoredFeed(final AtomFeed atomFeed) {
        return y.d(
                new b0<Catalog>() {
                    @Override
                    public void a(z<Catalog> emitter) throws Exception {
                        emitter.f(feedMapper.toEntity(atomFeed));
                    }
                }
        );
    }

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
    public p<AtomFeed> findArticle(final String articleUrl) {
        if (articleUrl == null || articleUrl.isEmpty()) {
            return p.error(new IllegalArgumentException("URL for atomfeed must not be null or empty."));
        }

        Retrofit retrofit = buildRetrofit();
        AtomFeedApi feedApi = retrofit.create(AtomFeedApi.class);

        return feedApi
                .queryFeed(articleUrl)
                .flatMap(
                        new n<AtomFeed, u<AtomFeed>>() {
                            @Override
                            public u<AtomFeed> f(AtomFeed fromServer) throws Exception {
                                AtomFeed stored;
                                if (fromServer == null) {
                                    return p.error(new IllegalArgumentException("Query atomfeed is null."));
                                }

                                Catalog storedFeed = findFeedById(fromServer.getId(), null);
                                if (storedFeed != null) {
                                    stored = toDomainFeed(storedFeed).c();
                                    updateFeed(stored, fromServer);
                                    stored = persist(stored, null).c();
                                } else {
                                    stored = persist(fromServer, null).c();
                                }
                                return p.just(stored);
                            }
                        });
    }

    @Override
    public y<List<AtomEntry>> listEntries(final String feedId) {
        return y.d(
                new b0<List<AtomEntry>>() {
                    @Override
                    public void a(z<List<AtomEntry>> emitter) throws Exception {
                        List<AtomEntry> entries;
                        io.realm.z store = openRealm();
                        try {
                            final Catalog atomfeed = store.h0(feedClass()).m("id", feedId).s();
                            if (atomfeed == null) {
                                try {
                                    entries = findArticle(feedId).blockingSingle().getEntries();
                                } catch (NoSuchElementException e) {
                                     emitter.onError(new IllegalArgumentException("No atomfeed matching id: '" + feedId + "' found and could not instantiate a feed from this url."));
                                     return;
                                }
                            } else {
                                entries = entryMapper.toDomainList(atomfeed.copy().getSections());
                            }
                            emitter.f(entries);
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
    public y<AtomFeed> getArticle(final String entryId) {
        if (entryId == null || entryId.isEmpty()) {
            return y.f(new IllegalArgumentException("Can't fetch atom-feed by entry. Identifier must not be null or empty."));
        }
        return y.d(
                new b0<AtomFeed>() {
                    @Override
                    public void a(z<AtomFeed> emitter) throws Exception {
                        io.realm.z acquiredRealm = openRealm();
                        try {
                            final Catalog atomFeed = acquiredRealm.h0(feedClass()).m("atomFeedEntries.id", entryId).s();
                            if (atomFeed == null) {
                                emitter.onError(new IllegalArgumentException("No atomfeed with entry matching id '" + entryId + "' found."));
                            } else {
                                final Catalog detachedFeed = atomFeed.copy();
                                emitter.f(feedMapper.toDomain(detachedFeed));
                            }
                        } finally {
                            acquiredRealm.close();
                        }
                    }
                }
        );
    }

    @Override
    public y<AtomEntry> getEntry(final String entryId) {
        if (entryId == null || entryId.isEmpty()) {
            return y.f(new IllegalArgumentException("Identifier must not be null or empty."));
        }

        return y.d(
                new b0<AtomEntry>() {
                    @Override
                    public void a(final z<AtomEntry> emitter) throws Exception {
                        io.realm.z realm = openRealm();
                        try {
                            Section atomFeedEntry = realm.h0(entryClass()).m("id", entryId).s();
                            if (atomFeedEntry == null) {
                                emitter.onError(new IllegalArgumentException("No atomfeed-entry matching id: '" + entryId + "' found."));
                            } else {
                                final Section detachedEntry = atomFeedEntry.copy();
                                emitter.f(entryMapper.toDomain(detachedEntry));
                            }
                        } finally {
                            realm.close();
                        }
                    }
                }
        );
    }

    @Override
    public y<AtomEntry> getLatestEntry(final String entryId) {
        if (StringUtils.isEmpty(entryId)) {
            return y.f(new IllegalArgumentException("AtomfeedEntry-Identifier must not be null."));
        }
        return y.d(
                new b0<AtomEntry>() {
                    @Override
                    public void a(final z<AtomEntry> emitter) throws Exception {
                        io.realm.z realm = openRealm();
                        try {
                            realm.W(
                                    new io.realm.z.a() {
                                        @Override
                                        public void a(io.realm.z store) {
                                            Section atomFeedEntry = store.h0(Section.class).m("id", entryId).s();
                                            if (atomFeedEntry == null) {
                                                emitter.onError(new IllegalArgumentException("Can't find atomfeed-entry matching identifier: '" + entryId + "'."));
                                            } else {
                                                atomFeedEntry.setRead(true);
                                                emitter.f(entryMapper.toDomain(atomFeedEntry));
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

    Catalog findFeedById(final String feedId, CacheMarker cacheMarker) {
        final io.realm.z realm = openRealmFor(cacheMarker);
        try {
            final Catalog atomFeed = realm.h0(feedClass()).m("id", feedId).s();
            return atomFeed == null ? null : atomFeed.copy();
        } finally {
            closeRealmIfNull(cacheMarker, realm);
        }
    }
}
