package de.syritia.blaetterkatalog.xcore;

import animation.CatalogModel;
import animation.SearchHighlightsModel;
import animation.SearchModel;
import animation.Vector2D;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.StandInServer;

import static de.syritia.blaetterkatalog.xcore.EngineRunTest.downloadEdition;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The search model on the sample edition: the catalog server's hits by page, and the highlight rectangles of a page. */
@RunWith(RobolectricTestRunner.class)
public class SearchModelTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void hitsArePagesOfTheCatalogAndHighlightsAreRectanglesOnThePage() throws Exception {
        File folder = new File(downloadEdition(tmp.newFolder(), "e1"), "blaetterkatalog/blaetterkatalog");
        ApplicationConfig config = new ApplicationConfig();
        config.setFilesDirectory(folder.getPath() + "/");
        new Application(config);
        CatalogModel catalog = new CatalogModel();
        catalog.load("/");
        catalog.parse(new Vector2D(600, 800));

        StandInServer server = StandInServer.start(0, Paths.get("stubs/server/data"));
        SearchModel search = new SearchModel(catalog);
        try {
            search.load("Radweg Hafen", "http://localhost:" + server.port() + "/catalogs/e1/search.do?query=", true);
            for (int i = 0; i < 100 && !search.availableOrOnlineError(); i++) {
                Thread.sleep(50);
            }
            assertTrue(search.parseOnlineOrTryOffline());
        } finally {
            server.stop();
        }
        SearchResult result = search.searchResult;
        assertEquals(3, result.getHits()); // "Radweg" twice and "Hafen" once, all on page 2
        assertEquals(1, result.getResultPages().size());
        SearchResultPage page = result.getResultPages().get(0);
        assertEquals("2", page.getPage().getPageId());
        assertEquals(1, page.getPage().getPageIndex());
        assertEquals(3, page.getHitsPerPage());

        // details of page 2: corners in any order give the rectangle; details for another page are refused
        File file = new File(folder, "details/2.xml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), highlights("2", "10,20,110,40", "300,90,200,60").getBytes("UTF-8"));
        SearchHighlightsModel details = new SearchHighlightsModel("2", search);
        details.loadFromUrl("/details/2.xml");
        assertTrue(details.parse());
        assertEquals("Rect2((10 , 20), (100 , 20)) Rect2((200 , 60), (100 , 30))", details.highlights[0] + " " + details.highlights[1]);
        SearchHighlightsModel other = new SearchHighlightsModel("3", search);
        other.loadFromUrl("/details/2.xml");
        assertFalse(other.parse());
    }

    private static String highlights(String page, String... coords) {
        StringBuilder xml = new StringBuilder("<searchdetails><queryID>q</queryID><time>0.1</time><highlights page='" + page + "'>");
        for (String c : coords) {
            xml.append("<highlight coords='").append(c).append("'/>");
        }
        return xml.append("</highlights></searchdetails>").toString();
    }
}
