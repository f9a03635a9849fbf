package de.syritia.blaetterkatalog.android.codebase.module.shelf.parser;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.*;
import java.util.stream.Collectors;
import server.StandInServer;
import static org.junit.Assert.*;

/** The shelf XML the server sends, as the shelf parser turns it into elements, groups and products. */
@RunWith(RobolectricTestRunner.class)
public class ShelfParserTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception { server = StandInServer.start(18080, Paths.get("stubs/server/data")); }

    @After
    public void tearDown() { server.stop(); }

    @Test
    public void kioskShelfKeepsOrderGroupsAndWhatIsToBeBought() throws Exception {
        Shelf shelf = parse("groupId=1");

        assertEquals("1", shelf.getIdentifier());
        // sorted by <order>: e1 (1), the group and e2 (2, in XML order), the gallery (3)
        assertEquals(Arrays.asList("e1", "beilagen", "e2", "gal1", "w1", "p1", "v1", "o1"), ids(shelf.getElements()));
        GroupElement group = (GroupElement) shelf.getElements().get(1);
        assertEquals("Beilagen", group.getName());
        assertEquals("Die Beilagen zum Stadtblatt", group.getAttribute("text"));
        assertEquals(Arrays.asList("e3"), ids(group.getElements()));

        assertTrue(shelf.getElements().get(0).isPurchased());
        CatalogElement paid = (CatalogElement) shelf.getElements().get(2);
        assertFalse("a single issue without a transaction is to be bought", paid.isPurchased());
        assertEquals("de.stadtblatt.issue.2026.48", paid.getProducts().get(0).getProdIdent());
        assertEquals(ElementType.IMAGEGALLERY, shelf.getElements().get(3).getType());
    }

    @Test
    public void archiveMonthOfOneGroupIsFlattenedAndErrorsAreRaised() throws Exception {
        // the archive shelf of October 2026 holds only the group "beilagen": its editions move up to the root
        assertEquals(Arrays.asList("e3"), ids(parse("groupId=1&shelf=archive_shelf&year=2026&month=10").getElements()));
        try {
            parse("groupId=9");
            fail("an unknown shelf is an error answer");
        } catch (ShelfErrorException e) {
            assertEquals("bk10404", e.getBkError());
        }
    }

    private static Shelf parse(String query) throws Exception {
        try (InputStream in = new URL("http://localhost:18080/getappdata.do?path=shelf&" + query).openStream()) {
            return new ShelfParser().parse(in);
        }
    }

    private static List<String> ids(List<Element2> elements) {
        return elements.stream().map(Element2::getIdentifier).collect(Collectors.toList());
    }
}
