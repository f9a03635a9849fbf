package de.syritia.blaetterkatalog.xcore.android;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import animation.CatalogModel;
import animation.Rect2;
import animation.SearchModel;
import de.syritia.blaetterkatalog.xcore.model.PageModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Full-text search through the server's search.do, and through the catalog's bksearch.db when the server is gone; page highlights. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ViewerTestBase {

    @Test
    public void onlineAndOfflineSearchListHitsAndOpenThem() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        RecyclerView hits = search("Weihnachtsmarkt");
        assertEquals(2, hits.getAdapter().getItemCount());
        click(hits.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(await(() -> "3".equals(ui.getXCore().getCurrentPageName())));

        server.stop();
        assertEquals(1, search("Radweg").getAdapter().getItemCount());
    }

    @Test
    public void onlineHitOpensItsPageWithHighlights() throws Exception {
        open(builder("e1", BASE + "/catalogs/e1/").buildIntent());
        click(search("Weihnachtsmarkt").findViewHolderForAdapterPosition(1).itemView);
        // page 3's highlights come from the server's details.php: one rectangle, the word in the page's text
        SearchModel model = (SearchModel) field(ui.getXCore(), "searchModel");
        PageModel page3 = ((CatalogModel) field(ui.getXCore(), "catalog")).page(2);
        assertTrue(await(() -> { Rect2[] rects = model.getHighlightsForPage(page3); return rects != null && rects.length == 1; }));
    }

    private RecyclerView search(String term) {
        ui.onSearchClicked(null);
        EditText input = screen().findViewById(R.id.search_query_input);
        input.setText(term);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(await(() -> find(screen(), RecyclerView.class, null) != null));
        RecyclerView hits = find(screen(), RecyclerView.class, null);
        hits.measure(0, 0);
        hits.layout(0, 0, 1080, 1920);
        return hits;
    }
}
