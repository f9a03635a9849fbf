package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** With the single-view setting the shelf shows its editions one per page; next turns to the following one. */
@RunWith(RobolectricTestRunner.class)
public class ShelfSingleViewTest {

    /** The title on the pager's current page. */
    private static String shown(ViewPager pager) {
        String id = ((ShelfPagerAdapter) pager.getAdapter()).elementContainers.get(pager.getCurrentItem()).getElement().getIdentifier();
        return String.valueOf(((TextView) pager.findViewWithTag(id).findViewById(R.id.element_title)).getText());
    }

    @Test
    public void singleViewShowsOneEditionPerPage() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences("bkAppMutablePrefs", 0).edit()
                    .putString("shelfPageIsSinglePageView", "true").commit();
            ShelfActivity activity = ShelfStart.startToShelf();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShelfSingleViewFragment);
            ViewPager pager = activity.findViewById(R.id.shelf_page_single_view_element);
            assertEquals(android.view.View.GONE, activity.findViewById(R.id.shelf_loading).getVisibility());
            assertEquals("Stadtblatt 49/2026", shown(pager));
            activity.findViewById(R.id.shelf_page_single_view_next).performClick();
            ShelfStart.idle();
            assertEquals(1, pager.getCurrentItem());
            assertEquals("Beilagen", shown(pager));
        } finally {
            server.stop();
        }
    }
}
