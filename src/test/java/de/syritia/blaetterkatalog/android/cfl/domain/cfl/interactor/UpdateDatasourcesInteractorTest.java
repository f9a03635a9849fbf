package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.data.mapper.*;
import de.syritia.blaetterkatalog.android.cfl.data.mapper2.*;
import de.syritia.blaetterkatalog.android.cfl.data.mapper.ContentMapper;
import de.syritia.blaetterkatalog.android.cfl.data.repository.*;
import de.syritia.blaetterkatalog.android.cfl.data.repository2.*;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapperTest;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.DateFormats;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.*;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase.FeedEntryLoader;

import io.realm.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.nio.file.Paths;
import java.util.*;

import server.StandInServer;

import static org.junit.Assert.*;

/** The feeds of feedconfig.json fetched and stored, then shown again without the network. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDatasourcesInteractorTest {

    @Test
    public void storedFeedsAreReadWithoutTheServer() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        RealmConfiguration realm = new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build();
        ContentLoadInteractor config = CatalogMapperTest.configInteractor();
        ItemMapper im = new ItemMapper();
        IssueMapper items = new IssueMapper(im, new ItemKeyMapper(), new ListMapper(new ItemMapper2()), new PairMapper(), new LinkMapper2());
        RssFeedRepository rss = RssFeedRepositoryFactory.newInstance(realm, new CatalogEntryMapper(new ArticleMapper(new LinkMapper(),
                new SectionMapper(), im, items, new de.syritia.blaetterkatalog.android.cfl.data.mapper2.ContentMapper())),
                items, new RssFeedParser(config), RuntimeEnvironment.getApplication());
        ContentMapper text = new ContentMapper();
        CatalogMapper entries = new CatalogMapper(text, new PageMarkMapper(), new ShelfMapper(), new AnnotationMapper(), new PageMarkMapperAlt());
        AtomFeedRepository atom = AtomFeedRepositoryFactory.provide(realm, new FeedMapper(text, entries, new PageMarkMapper(),
                new ShelfMapper(), new AnnotationMapper(), new PageMarkMapperAlt(), new SettingsMapper()), entries);

        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        List<Item> fetched;
        try {
            new UpdateDatasourcesInteractor(config, new FeedEntryLoader(atom), new RssFeedItemSource(rss))
                    .updateDatasources("feedconfig.json").blockingAwait();
            fetched = new RssFeedParser(config).loadFeed("http://localhost:18080/feeds/news.rss").blockingGet().getChannel().getItems();
        } finally {
            server.stop();
        }

        List<Item> stored = rss.listEntries("http://localhost:18080/feeds/news.rss").blockingGet();
        assertEquals(2, stored.size());
        for (int i = 0; i < 2; i++) {
            Item want = fetched.get(i), got = stored.get(i);
            assertEquals(want.getTitle() + want.getLink() + want.getAuthor() + want.getDescription() + want.getContent(),
                    got.getTitle() + got.getLink() + got.getAuthor() + got.getDescription() + got.getContent());
            assertEquals(DateFormats.parseRssDate(want.getPubDate()), DateFormats.parseDate(got.getPubDate()));
        }
        Item lese = rss.getEntry(fetched.get(0).getUniqueId()).blockingGet();
        assertEquals("Lese", lese.getCategories().get(1).getText());
        assertEquals("Foto: Weingut Steinberg", lese.getImages().getImages().get(2).getCopyright());

        assertEquals(2, atom.listEntries("http://localhost:18080/feeds/magazin.atom").blockingGet().size());
        AtomEntry steinberg = atom.getEntry("urn:derwinzer:article:weingut-steinberg").blockingGet();
        assertTrue(steinberg.getContent().getText().startsWith("<p>Wer zum Weingut"));
        assertEquals("2026-12-05T06:00:00.000Z", steinberg.getPublished());
    }
}
