package de.syritia.blaetterkatalog.android.cfl.domain.comparator;

import de.syritia.blaetterkatalog.android.cfl.domain.common.content.ContentItem;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** An article body turned into the detail view's content blocks (DOM walk, pattern fallback). */
public class FeedLoaderTest {

    private final FeedLoader loader = new FeedLoader(new DomParser(), new HtmlParser());

    @Test
    public void wellFormedBodyBecomesTextImageWebAndPixelBlocks() {
        List<ContentItem> blocks = loader.load("Vorspann <i>kursiv</i><p>Die Lese ist <b>vorbei</b>.</p>\n"
                + "<div><img src=\"http://h/a.jpg\" width=\"320\" height=\"200\"/></div>\n"
                + "<iframe width=\"560\" height=\"315\" src=\"https://y/embed/x\"></iframe><img src=\"p.gif\" width=\"1\" height=\"1\"/>")
                .blockingGet();

        assertEquals("[TEXT Vorspann <i>kursiv</i>, TEXT Die Lese ist <b>vorbei</b>., IMAGE http://h/a.jpg 320x200, "
                + "WEB https://y/embed/x 560x315, TRACKING_PIXEL p.gif]", describe(blocks));
    }

    @Test
    public void htmlThatIsNotXmlFallsBackToThePatternParser() {
        List<ContentItem> blocks = loader.load("<p>Eins<br>&nbsp;zwei</p><p>Drei</p><img src='c.jpg' width=\"1\" height=\"1\">")
                .blockingGet();

        assertEquals("[TEXT Eins<br>&nbsp;zwei, TEXT Drei, TRACKING_PIXEL c.jpg]", describe(blocks));
        loader.load("").test().assertError(IllegalArgumentException.class);
    }

    private static String describe(List<ContentItem> blocks) {
        StringBuilder s = new StringBuilder();
        for (ContentItem b : blocks) {
            s.append(s.length() == 0 ? "[" : ", ").append(b.getType()).append(' ').append(b.getContent())
                    .append(b.getWidth() > 0 ? " " + (int) b.getWidth() + "x" + (int) b.getHeight() : "");
        }
        return s.append(']').toString();
    }
}
