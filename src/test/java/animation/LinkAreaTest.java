package animation;

import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.TocElementVector;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The engine's rules for map.xml links (hit-testing, validity) and for the toc chapter of a page. */
@RunWith(RobolectricTestRunner.class)
public class LinkAreaTest {

    @Before
    public void config() {
        new Application(new ApplicationConfig()); // links take their colours from the engine's config
    }

    private static LinkArea link(String coords, String shape) {
        LinkArea link = new LinkArea();
        link.setCoords(coords, shape);
        link.setClickBehaviour("jump2page");
        link.page = "3";
        return link;
    }

    @Test
    public void rectLinksAreHitWithATouchMarginAroundTheirLine() {
        LinkArea link = link("50,60,10,20", "RECT"); // corners in any order; margin 2 * line width 1.8
        assertNull(link.checkValid());
        assertTrue(link.containsPoint(new Vector2D(30, 40)));
        assertTrue(link.containsPoint(new Vector2D(7, 17)));
        assertFalse(link.containsPoint(new Vector2D(55, 40)));
        assertFalse(link.containsPoint(new Vector2D(30, 64)));
    }

    @Test
    public void polyLinksAreHitInsideTheirOutlineOnly() {
        LinkArea link = link("0,0,100,0,0,100", "poly");
        assertNull(link.checkValid());
        assertTrue(link.containsPoint(new Vector2D(10, 10)));
        assertTrue(link.containsPoint(new Vector2D(45, 45)));
        assertFalse(link.containsPoint(new Vector2D(60, 60)));
        assertFalse(link.containsPoint(new Vector2D(-1, 50)));
    }

    @Test
    public void linksWithoutTheirTargetOrPastTheirVisibilityAreNotValid() {
        LinkArea jump = link("10,20,50,60", "rect");
        jump.page = null;
        assertEquals("jump2page page missing", jump.checkValid());
        assertFalse(jump.containsPoint(new Vector2D(30, 40)));
        LinkArea old = link("10,20,50,60", "rect");
        old.setVisibleTo("1000");
        assertNull(old.checkValid());
        assertFalse(old.containsPoint(new Vector2D(30, 40)));
    }

    @Test
    public void theTocChapterOfAPageIsTheLastEntryStartingAtOrBeforeIt() {
        TocElementVector sub = TocElementVector.create(1);
        sub.add(0, TocElement.create("Markt", "4", null, null, null, null, null, null));
        TocElementVector entries = TocElementVector.create(3);
        entries.add(0, TocElement.create("Titel", "1", null, null, null, null, null, null));
        entries.add(1, TocElement.create("Lokales", "3", sub, null, null, null, null, null));
        entries.add(2, TocElement.create("Sport", "10", null, null, null, null, null, null));
        TocModel toc = new TocModel(null);
        toc.rootElement = TocElement.create();
        toc.rootElement.setChildren(entries);
        assertEquals("Titel", toc.getChapterForPageName("2"));
        assertEquals("Lokales", toc.getChapterForPageName("3"));
        assertEquals("Markt", toc.getChapterForPageName("9")); // page ids compare as numbers: 9 < 10
        assertEquals("Sport", toc.getChapterForPageName("12"));
    }
}
