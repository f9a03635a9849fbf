package de.syritia.blaetterkatalog.xcore.android;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A page bookmarked with the indicator is listed when the catalog is opened again and opens that page. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends ViewerTestBase {

    /** As the shelf passes catalog.menu.bookmarks.enabled=true. */
    private static final java.util.Map<String, String> BOOKMARKS = java.util.Collections.singletonMap("menu_bookmarks_enabled", "true");

    @Test
    public void bookmarkedPageIsListedAndOpened() throws Exception {
        String folder = download("e1");
        open(builder("e1", folder).withSettings(BOOKMARKS).buildIntent());
        ui.showNextPage();
        assertTrue(await(() -> "2".equals(ui.getXCore().getCurrentPageName())));
        ViewGroup indicator = screen().findViewById(R.id.bookmark_indicator_right);
        click(find(indicator, android.widget.ImageView.class, null));
        controller.pause().stop().destroy();

        open(builder("e1", folder).withSettings(BOOKMARKS).buildIntent());
        ui.onBookmarksClicked();
        RecyclerView bookmarks = find(screen(), RecyclerView.class, null);
        assertEquals(1, bookmarks.getAdapter().getItemCount());
        bookmarks.measure(0, 0);
        bookmarks.layout(0, 0, 1080, 1920);
        click(bookmarks.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(await(() -> "2".equals(ui.getXCore().getCurrentPageName())));
    }
}
