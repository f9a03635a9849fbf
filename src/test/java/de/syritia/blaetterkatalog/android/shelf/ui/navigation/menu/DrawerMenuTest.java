package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionDialog;
import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer of the shelf started from the launcher: its items select their screens, Manage issues opens its sub-menu. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuTest {

    private StandInServer server;
    private ShelfActivity activity;
    private NavigationDrawerPager pager;

    @Before
    public void startTheShelf() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        activity = ShelfStart.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        pager = activity.findViewById(R.id.navigation_drawer_pager);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        PageListView root = (PageListView) pager.getChildAt(0);
        ShelfStart.tapDrawerItem(root, ArchiveMenuItem.class);
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ArchiveSelectionDialog));
        ShelfStart.tapDrawerItem(root, SettingsMenuItem.class);
        assertEquals(ShelfSettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        ShelfStart.tapDrawerItem(root, ManageIssuesMenuItem.class);
        PageListView sub = (PageListView) pager.getChildAt(pager.getCurrentItem());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(sub.getPageItems().stream().anyMatch(i -> i instanceof DownloadAllMenuItem));
        assertTrue(sub.getPageItems().stream().anyMatch(i -> i instanceof DeleteAllMenuItem));
    }

    /** Restoring purchases (purchase.enabled): with the store answering "not available" nothing is restored. */
    @Test
    public void restoreFromTheDrawerFailsWithoutTheStore() throws Exception {
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(0), ShelfItemMenuItem.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("Purchases could not be restored.", ShadowToast.getTextOfLatestToast());
    }
}
