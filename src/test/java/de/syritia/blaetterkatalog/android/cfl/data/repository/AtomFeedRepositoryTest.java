package de.syritia.blaetterkatalog.android.cfl.data.repository;

import de.syritia.blaetterkatalog.android.cfl.data.mapper.*;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.*;

import io.realm.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;

/** Atom feeds found by id and by their entries' ids (a link list). */
@RunWith(RobolectricTestRunner.class)
public class AtomFeedRepositoryTest {

    private AtomFeedRepository repository;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build());
        CatalogMapper entries = new CatalogMapper(new ContentMapper(), new PageMarkMapper(), new ShelfMapper(),
                new AnnotationMapper(), new PageMarkMapperAlt());
        repository = AtomFeedRepositoryFactory.provide(Realm.getDefaultConfiguration(), new FeedMapper(new ContentMapper(),
                entries, new PageMarkMapper(), new ShelfMapper(), new AnnotationMapper(), new PageMarkMapperAlt(),
                new SettingsMapper()), entries);
        repository.persist(feed("urn:news", entry("urn:1"), entry("urn:2")), null).blockingGet();
        repository.persist(feed("urn:sport", entry("urn:3")), null).blockingGet();
    }

    @Test
    public void feedsAndEntriesAreFoundByTheirIds() {
        assertEquals("urn:sport", repository.getArticle("urn:3").blockingGet().getId());
        assertEquals("urn:2", repository.getEntry("urn:2").blockingGet().getId());
        assertEquals(Arrays.asList("urn:1", "urn:2"), ids(repository.listEntries("urn:news").blockingGet()));
        repository.getArticle("urn:9").test().assertError(IllegalArgumentException.class);
    }

    private static AtomFeed feed(String id, AtomEntry... entries) {
        AtomFeed feed = new AtomFeed();
        feed.setId(id);
        feed.setEntries(new ArrayList<>(Arrays.asList(entries)));
        return feed;
    }

    private static AtomEntry entry(String id) {
        AtomEntry entry = new AtomEntry();
        entry.setId(id);
        return entry;
    }

    private static List<String> ids(List<AtomEntry> entries) {
        List<String> ids = new ArrayList<>();
        for (AtomEntry e : entries) ids.add(e.getId());
        return ids;
    }
}
