package de.syritia.blaetterkatalog.xcore.android;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Page navigation and overview, table of contents, on the downloaded sample catalog. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ViewerTestBase {

    @Test
    public void typedPageAndOverviewOpenPages() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        ui.onOverviewClicked();
        RecyclerView pages = find(screen(), RecyclerView.class, null);
        assertEquals(3, pages.getAdapter().getItemCount());
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        click(pages.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(await(() -> "2".equals(ui.getXCore().getCurrentPageName())));
        ui.showPageWithName("3");
        assertTrue(await(() -> "3".equals(ui.getXCore().getCurrentPageName())));
    }

    @Test
    public void tocEntryOpensItsPage() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        ui.onTableOfContentsClicked();
        assertTrue(await(() -> find(screen(), TextView.class, "Veranstaltungen") != null));
        click(find(screen(), TextView.class, "Veranstaltungen"));
        assertTrue(await(() -> "3".equals(ui.getXCore().getCurrentPageName())));
    }
}
