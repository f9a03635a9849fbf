package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** K on tablets: the kiosk shelf's grid draws its covers, and its detail pane shows the latest issue, then the tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw600dp-w600dp-h960dp")
public class KioskShelfTabletTest {

    private static String paneTitle(ShelfActivity activity) {
        View pane = activity.findViewById(R.id.edition_detail_container);
        return String.valueOf(((TextView) pane.findViewById(R.id.element_title)).getText());
    }

    @Test
    public void paneShowsLatestThenTappedIssueAndGridCoversAreMeasured() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            ShelfActivity activity = ShelfStart.startToShelf();
            Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            assertTrue(page instanceof KioskShelfFragment);
            assertTrue(page.getChildFragmentManager().findFragmentById(R.id.edition_detail_container) instanceof ElementDetailFragment);
            assertEquals("Stadtblatt 49/2026", paneTitle(activity));

            RecyclerView grid = activity.findViewById(R.id.catalog_container);
            View cover = grid.getChildAt(0).findViewById(R.id.shelf_element_image);
            assertTrue("cover " + cover.getWidth() + "x" + cover.getHeight(), cover.getWidth() > 0 && cover.getHeight() > 0);

            View tapped = grid.getChildAt(2);
            assertEquals("Stadtblatt 48/2026", String.valueOf(((TextView) tapped.findViewById(R.id.element_title)).getText()));
            tapped.findViewById(R.id.shelf_element_image).performClick();
            ShelfStart.idle();
            assertEquals("Stadtblatt 48/2026", paneTitle(activity));
        } finally {
            server.stop();
        }
    }
}
