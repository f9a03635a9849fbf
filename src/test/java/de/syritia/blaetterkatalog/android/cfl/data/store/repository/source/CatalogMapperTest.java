package de.syritia.blaetterkatalog.android.cfl.data.store.repository.source;

import de.syritia.blaetterkatalog.android.cfl.data.cfl.entity.mapper.*;
import de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory.MemoryConfigCache;
import de.syritia.blaetterkatalog.android.cfl.data.store.repository.ConfigurationRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.*;
import de.syritia.blaetterkatalog.android.cfl.domain.model.feed.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.*;

import static org.junit.Assert.*;

/** Feedconfig.json, where the bootstrap unzips the localization content, read as the app reads it. */
@RunWith(RobolectricTestRunner.class)
public class CatalogMapperTest {

    /** The app's configuration chain over the shipped feedconfig.json. */
    public static ContentLoadInteractor configInteractor() throws Exception {
        return configInteractor(new String(Files.readAllBytes(Paths.get("src/main/localization/feedconfig.json")), "UTF-8"));
    }

    static ContentLoadInteractor configInteractor(String json) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "localization");
        dir.mkdirs();
        Files.write(new File(dir, "feedconfig.json").toPath(), json.getBytes("UTF-8"));
        return new ContentLoadInteractor(new ConfigurationRepository(new CatalogMapper(RuntimeEnvironment.getApplication(),
                new ConfigurationMapper(new SectionMapper(new DatasourceMapper(new ModifierMapper())), new RssMapper())),
                new MemoryConfigCache()), new ConfigurationValidator());
    }

    @Test
    public void shippedConfigurationGivesSectionsDatasourcesAndModifiers() throws Exception {
        Catalog catalog = configInteractor().getSectionOverviews("feedconfig.json").blockingGet();

        Feed news = catalog.getSections().get(0);
        assertEquals("#7B1E3A", news.getDescription()); // the colour
        assertEquals("http://localhost:18080/feeds/images/section-news.png", news.getLink()); // the icon
        Channel rss = news.getItems().iterator().next();
        assertEquals("http://localhost:18080/feeds/news.rss", rss.getId());
        assertEquals(FeedType.FEED_RSS2, rss.getType());
        assertEquals("DESCRIPTION_MODIFIER", rss.getModifiers().get(0).getType().name());
        assertEquals("Text", rss.getModifiers().get(0).apply("<img src=\"a.jpg\"/>Text")); // ImageTagRemovalModifier
        assertEquals(FeedType.FEED_ATOM, catalog.getSections().get(1).getItems().iterator().next().getType());
        assertEquals("encoded", catalog.getProperties().get("encoded")); // no mappings: elements keep their names
    }

    @Test
    public void mappingsRenameElementsAndInvalidConfigurationsAreRefused() throws Exception {
        String mapped = config("#000", "FEED_RSS2").replace("]}", "], \"mappings\": [{\"key\": \"description\", \"value\": \"teaser\"}]}");
        Catalog catalog = configInteractor(mapped).getSectionOverviews("feedconfig.json").blockingGet();
        assertEquals("teaser", catalog.getProperties().get("description"));

        configInteractor(config("", "FEED_RSS2")).getSectionOverviews("feedconfig.json").test().assertError(Exception.class);
        configInteractor(config("#000", "FEED_JSON")).getSectionOverviews("feedconfig.json").test().assertError(Exception.class);
    }

    private static String config(String color, String type) {
        return "{\"sections\": [{\"identifier\": \"s\", \"title\": \"S\", \"color\": \"" + color + "\", \"datasources\": "
                + "[{\"identifier\": \"http://h/a.rss\", \"type\": \"" + type + "\"}]}]}";
    }
}
