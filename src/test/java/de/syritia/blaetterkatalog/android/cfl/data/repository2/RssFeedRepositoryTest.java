package de.syritia.blaetterkatalog.android.cfl.data.repository2;

import de.syritia.blaetterkatalog.android.cfl.data.mapper2.*;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase.RssFeedParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.*;

import io.reactivex.Single;
import io.realm.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;

/** RSS feeds found by url and from their items' ids (a link list, then a link), replaced on reload. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedRepositoryTest {

    private final Map<String, Rss> served = new HashMap<>();
    private RssFeedRepository repository;

    @Before
    public void setUp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name(UUID.randomUUID() + ".realm").build());
        ItemMapper itemMapper = new ItemMapper();
        IssueMapper issueMapper = new IssueMapper(itemMapper, new ItemKeyMapper(), new ListMapper(new ItemMapper2()),
                new PairMapper(), new LinkMapper2());
        RssFeedParser server = new RssFeedParser(null) {
            @Override
            public Single<Rss> loadFeed(String url) {
                return Single.just(served.get(url));
            }
        };
        repository = RssFeedRepositoryFactory.newInstance(Realm.getDefaultConfiguration(), new CatalogEntryMapper(
                new ArticleMapper(new LinkMapper(), new SectionMapper(), itemMapper, issueMapper, new ContentMapper())),
                issueMapper, server, RuntimeEnvironment.getApplication());
        load("news.rss", "News", "one", "two");
        load("sport.rss", "Sport", "three");
    }

    @Test
    public void feedsAndItemsAreFoundByTheirIds() {
        assertEquals("sport.rss", repository.getFeed(id("three")).blockingGet().getUrl());
        assertEquals("one", repository.getEntry(id("one")).blockingGet().getTitle());
        assertEquals(Arrays.asList("one", "two"), titles(repository.listEntries("news.rss").blockingGet()));
        repository.getEntry(id("nine")).test().assertError(IllegalArgumentException.class);
    }

    @Test
    public void reloadedFeedReplacesTheStoredOne() {
        load("news.rss", "News", "two", "four");

        assertEquals(Arrays.asList("two", "four"), titles(repository.listEntries("news.rss").blockingGet()));
        assertEquals("news.rss", repository.getFeed(id("four")).blockingGet().getUrl());
        repository.getFeed(id("one")).test().assertError(IllegalArgumentException.class);
    }

    private void load(String url, String title, String... items) {
        Rss rss = new Rss();
        rss.getChannel().setTitle(title);
        for (String item : items) rss.getChannel().getItems().add(item(item));
        served.put(url, rss);
        repository.findFeed(url).blockingSingle();
    }

    private static Item item(String title) {
        Item item = new Item();
        item.setTitle(title);
        item.setLink("https://example.org/" + title);
        return item;
    }

    private static String id(String title) {
        return item(title).getUniqueId();
    }

    private static List<String> titles(List<Item> items) {
        List<String> titles = new ArrayList<>();
        for (Item i : items) titles.add(i.getTitle());
        return titles;
    }
}
