package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;
import android.os.Looper;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of the shelf started from the launcher: its items select their screens, Manage issues opens its sub-menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private static void tap(PageListView list, Class<?> type) {
        for (int i = 0; i < list.getPageItems().size(); i++) {
            if (type.isInstance(list.getPageItems().get(i))) {
                list.getAdapter().getView(i, null, list).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in the drawer");
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            BootstrapActivity boot = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            BootstrapService service = Robolectric.buildService(BootstrapService.class, started).create().get();
            service.onHandleIntent(started);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            while (shadowOf(activity).getNextStartedActivity() != null) { }

            NavigationDrawerPager pager = activity.findViewById(R.id.navigation_drawer_pager);
            PageListView root = (PageListView) pager.getChildAt(0);

            tap(root, ArchiveMenuItem.class);
            assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ArchiveSelectionDialog));
            tap(root, SettingsMenuItem.class);
            assertEquals(ShelfSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            tap(root, ManageIssuesMenuItem.class);
            PageListView sub = (PageListView) pager.getChildAt(pager.getCurrentItem());
            assertEquals(1, pager.getCurrentItem());
            assertTrue(sub.getPageItems().stream().anyMatch(i -> i instanceof DownloadAllMenuItem));
            assertTrue(sub.getPageItems().stream().anyMatch(i -> i instanceof DeleteAllMenuItem));
        } finally {
            server.stop();
        }
    }
}
