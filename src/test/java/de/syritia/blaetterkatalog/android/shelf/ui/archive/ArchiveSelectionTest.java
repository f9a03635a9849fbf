package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's archive lists the server's years and months; a month chosen fills the shelf with its issues; archive again: the current ones. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSelectionTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }


    @Test
    public void aMonthFillsTheShelfWithItsIssues() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        ShelfActivity activity = ShelfStart.startToShelf();
        PageListView drawer = (PageListView) ((android.view.ViewGroup) activity.findViewById(R.id.navigation_drawer_pager)).getChildAt(0);
        ShelfStart.tapDrawerItem(drawer, ArchiveMenuItem.class);
        ShelfStart.idle();
        ExpandableListView years = activity.findViewById(R.id.archive_listview);
        assertEquals("2026", ((Year) years.getExpandableListAdapter().getGroup(1)).getValue());
        years.expandGroup(1);
        // November: the months come newest first
        years.performItemClick(null, years.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        ShelfStart.idle();
        RecyclerView shelf = activity.findViewById(R.id.catalog_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelf.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) shelf.getChildAt(i).findViewById(R.id.element_title)).getText()));
        }
        assertEquals(List.of("Stadtblatt 48/2026"), titles);

        // the drawer's archive a second time: back to the current issues
        ShelfStart.tapDrawerItem(drawer, ArchiveMenuItem.class);
        ShelfStart.idle();
        years = activity.findViewById(R.id.archive_listview);
        years.performItemClick(null, years.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
        ShelfStart.idle();
        shelf = activity.findViewById(R.id.catalog_container);
        assertEquals("Stadtblatt 49/2026", String.valueOf(((TextView) shelf.getChildAt(0).findViewById(R.id.element_title)).getText()));
    }
}
