package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPage;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The drawer's target group opens the group list; a group chosen there brings back the shelf of that group, and Kiosk again its issues. */
@RunWith(RobolectricTestRunner.class)
public class TargetGroupMenuItemTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void aGroupChosenInTheDrawerSwitchesTheShelf() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        ShelfActivity activity = ShelfStart.startToShelf();
        PageListView drawer = (PageListView) ((NavigationDrawerPager) activity.findViewById(R.id.navigation_drawer_pager)).getChildAt(0);
        ShelfStart.tapDrawerItem(drawer, TargetGroupMenuItem.class);
        RecyclerView groups = activity.findViewById(R.id.localization_target_group_selector_list);
        // Abo, the second group
        groups.getChildAt(1).findViewById(R.id.item_container).performClick();
        ShelfStart.idle();
        String shown = ((ShelfPage) activity.getSupportFragmentManager().findFragmentById(R.id.content)).getCurrentShelf().getIdentifier();
        // the phone's in-memory store outlives the test: Kiosk again, as the other tests find it
        ShelfStart.tapDrawerItem(drawer, TargetGroupMenuItem.class);
        ((RecyclerView) activity.findViewById(R.id.localization_target_group_selector_list)).getChildAt(0).findViewById(R.id.item_container).performClick();
        ShelfStart.idle();
        assertEquals("aboDEDEFAULT", shown);
        RecyclerView kiosk = activity.findViewById(R.id.catalog_container);
        assertEquals("Stadtblatt 49/2026", String.valueOf(((TextView) kiosk.getChildAt(0).findViewById(R.id.element_title)).getText()));
    }
}
