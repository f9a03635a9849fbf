package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.archive.Year;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ArchiveMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K7: the drawer's archive lists the server's years and months; a month chosen fills the shelf with its issues. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveSelectionTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    // lets the main thread (Retrofit's answers come there) and the shelf's update service work
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            for (Intent update; (update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (ShelfUpdateService.class.getName().equals(update.getComponent().getClassName())) {
                    Robolectric.buildService(ShelfUpdateService.class, update).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    @Test
    public void aMonthFillsTheShelfWithItsIssues() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        BootstrapActivity boot = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, started).create().get().onHandleIntent(started);
        ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
        idle();
        for (int i = 0; i < 2 && activity.findViewById(R.id.next_page_button) != null; i++) {
            activity.findViewById(R.id.next_page_button).performClick();
            idle();
        }
        PageListView drawer = (PageListView) ((android.view.ViewGroup) activity.findViewById(R.id.navigation_drawer_pager)).getChildAt(0);
        for (int i = 0; i < drawer.getPageItems().size(); i++) {
            if (drawer.getPageItems().get(i) instanceof ArchiveMenuItem) {
                drawer.getAdapter().getView(i, null, drawer).performClick();
            }
        }
        idle();
        ExpandableListView years = activity.findViewById(R.id.archive_listview);
        assertEquals("2026", ((Year) years.getExpandableListAdapter().getGroup(1)).getValue());
        years.expandGroup(1);
        // November: the months come newest first
        years.performItemClick(null, years.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        idle();
        RecyclerView shelf = activity.findViewById(R.id.catalog_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < shelf.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) shelf.getChildAt(i).findViewById(R.id.element_title)).getText()));
        }
        assertEquals(List.of("Stadtblatt 48/2026"), titles);
    }
}
