package de.syritia.blaetterkatalog.android.cfl.domain.atom;

import de.syritia.blaetterkatalog.android.cfl.data.atom.net.AtomFeedApi;

import org.junit.Test;

import java.nio.file.Paths;

import retrofit2.*;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import server.StandInServer;

import static org.junit.Assert.*;

/** The stand-in server's Atom feed read into the simple-xml model, as AtomFeedRepository queries it. */
public class AtomFeedTest {

    @Test
    public void feedAndEntriesAreRead() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        AtomFeed feed;
        try {
            feed = new Retrofit.Builder().baseUrl("http://ignore.me/") // as AtomFeedRepository.buildRetrofit
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build()
                    .create(AtomFeedApi.class).queryFeed("http://localhost:18080/feeds/magazin.atom").blockingSingle();
        } finally {
            server.stop();
        }

        assertEquals("http://localhost:18080/feeds/magazin.atom", feed.getId());
        assertEquals("Der Winzer – Magazin", feed.getTitle().getText());
        assertEquals(2, feed.getEntries().size());
        AtomEntry entry = feed.getEntries().get(0); // newest first
        assertEquals("urn:derwinzer:article:weingut-steinberg", entry.getId());
        assertEquals("2026-12-05T06:00:00Z", entry.getPublished());
        assertEquals("Thomas Berger", entry.getAuthors().get(0).getName());
        assertEquals("Porträt", entry.getCategories().get(0).getTerm());
        assertTrue(entry.getContent().getText().startsWith("<p>Wer zum Weingut"));
        assertEquals("http://localhost:18080/feeds/articles/weingut-steinberg.html", entry.getLinks().get(0).getHref());
        assertEquals("enclosure", entry.getLinks().get(1).getRel());
        assertEquals("http://localhost:18080/feeds/images/steinberg.jpg", entry.getLinks().get(1).getHref());
    }
}
