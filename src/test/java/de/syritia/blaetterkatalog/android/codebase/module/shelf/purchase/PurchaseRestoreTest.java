package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import android.content.Intent;
import android.os.Looper;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.item.ShelfItemMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Restoring purchases from the drawer (purchase.enabled): with the store answering "not available" nothing is restored. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseRestoreTest {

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
    public void restoreFromTheDrawerFailsWithoutTheStore() throws Exception {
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

            tap(root, ShelfItemMenuItem.class);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("Purchases could not be restored.", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }
}
