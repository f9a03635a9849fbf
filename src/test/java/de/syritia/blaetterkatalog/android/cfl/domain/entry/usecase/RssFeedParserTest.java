package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import de.syritia.blaetterkatalog.android.cfl.data.store.repository.source.CatalogMapperTest;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.*;

/** The stand-in server's RSS 2.0 feed read by the app's parser, element names from feedconfig.json. */
@RunWith(RobolectricTestRunner.class)
public class RssFeedParserTest {

    @Test
    public void channelAndItemsAreRead() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Rss rss;
        try {
            rss = new RssFeedParser(CatalogMapperTest.configInteractor())
                    .loadFeed("http://localhost:18080/feeds/news.rss").blockingGet();
        } finally {
            server.stop();
        }

        Channel channel = rss.getChannel();
        assertEquals("http://localhost:18080/feeds/news.html", channel.getLink()); // not the atom10:link
        assertEquals(2, channel.getItems().size()); // the subscribers-only article is left out
        Item item = channel.getItems().get(0);
        assertEquals("http://localhost:18080/feeds/articles/lese-2026.html", item.getLink());
        assertEquals("Maria Gruber", item.getAuthor()); // dc:creator
        assertEquals("Wed, 09 Dec 2026 07:30:00 +0000", item.getPubDate());
        assertTrue(item.getDescription().startsWith("Nach einem trockenen Sommer"));
        assertEquals("Lese", item.getCategories().get(1).getText());
        assertEquals("http://localhost:18080/feeds/images/lese-trauben.jpg", item.getEnclosure().getUrl());
        List<FeedImage> images = item.getImages().getImages();
        assertEquals(3, images.size());
        assertEquals("http://localhost:18080/feeds/images/lese-presse.jpg", images.get(1).getLink());
        assertEquals("Die Trauben kommen noch am selben Tag in die Presse", images.get(1).getCaption());
        assertEquals("Foto: Weingut Steinberg", images.get(2).getCopyright());
        assertTrue(item.getContent(), item.getContent().startsWith("<p>Die Weinlese 2026")); // content:encoded
        assertTrue(channel.getItems().get(1).getContent().contains("<iframe"));
    }
}
