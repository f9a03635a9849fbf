package animation;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** catalog.xml as the engine reads it from an offline catalog folder: detail levels, pages, page size, required parts. */
@RunWith(RobolectricTestRunner.class)
public class CatalogXmlTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String LEVELS = level("thumb", 150, 200) + level("normal", 600, 800) + level("normal_app", 450, 600);
    private static final String PAGES = "<range id_start='1' nr_start='1' pages='2'/><range id_start='9' nr_start='9' pages='2'/>";

    private static String level(String name, int width, int height) {
        return "<detaillevel name='" + name + "' width='" + width + "' height='" + height + "' path='../" + name + "/' filename='bk_' extension='png'/>";
    }

    private String error;

    /** Reads catalog.xml with the given structure and mapping; files are the other files of the folder. */
    private CatalogModel read(String structure, String mapping, String... files) throws Exception {
        ApplicationConfig config = new ApplicationConfig();
        config.setFilesDirectory(tmp.getRoot().getPath() + "/");
        new Application(config);
        write("xml/catalog.xml", "<catalog><structure>" + structure + "</structure>" + mapping + "</catalog>");
        for (String file : files) {
            write(file, "");
        }
        CatalogModel catalog = new CatalogModel();
        catalog.load("/");
        error = catalog.parse(new Vector2D(600, 800));
        return catalog;
    }

    private void write(String name, String content) throws Exception {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }

    private static String widths(CatalogModel catalog) {
        StringBuilder out = new StringBuilder();
        for (ImageDescription level : catalog.m_page_image_descriptions) {
            out.append(level.expectedWidth).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void levelsRunFromThumbToLargeAndRangesNumberThePages() throws Exception {
        CatalogModel catalog = read(LEVELS + level("large", 1200, 1600), "<mapping>" + PAGES + "</mapping>", "normal/bk_1.png");
        assertNull(error);
        assertEquals("150 600 1200", widths(catalog));
        assertEquals(1200, catalog._pageWidth, 0); // the page size is the large level's
        assertEquals(1600, catalog._pageHeight, 0);
        assertEquals(4, catalog.pageCount());
        assertEquals("1 2 9 10", catalog.page(0).pageId + " " + catalog.page(1).pageId + " " + catalog.page(2).pageId + " " + catalog.page(3).pageId);
        assertEquals(3, catalog.pageIndexByName("10"));
        assertNull(catalog.page(4));
    }

    @Test
    public void withoutNormalImagesTheAppLevelStandsInAndGivesThePageSize() throws Exception {
        CatalogModel catalog = read(LEVELS, "<mapping>" + PAGES + "</mapping>");
        assertNull(error);
        assertEquals("150 450", widths(catalog));
        assertEquals(450, catalog._pageWidth, 0);
        assertEquals(600, catalog._pageHeight, 0);
    }

    @Test
    public void missingPartsAreNamed() throws Exception {
        read(LEVELS, "");
        assertEquals("mapping", error);
        read(LEVELS, "<mapping><range id_start='1' nr_start='1'/></mapping>");
        assertEquals("range.pages", error);
        read("<detaillevel name='thumb' width='1' height='1' path='../thumb/' extension='png'/>", "<mapping>" + PAGES + "</mapping>");
        assertEquals("detaillevel.filename", error);
    }

    @Test
    public void anOutsideFileNamedInTheXmlIsNotReadAndTextIsWrittenEscaped() throws Exception {
        write("secret.txt", "geheim");
        XmlNode doc = XmlNode.parse("<!DOCTYPE catalog [<!ENTITY x SYSTEM '" + new File(tmp.getRoot(), "secret.txt").toURI() + "'>]>"
                + "<catalog>&x;a &lt; b &amp; c</catalog>");
        assertEquals("<catalog>a &lt; b &amp; c</catalog>", doc.toString());
    }
}
