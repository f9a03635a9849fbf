package de.syritia.blaetterkatalog.android.codebase.security.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.TargetGroupMenuItem;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the shelf's drawer (BKBO login): a wrong password shows the mapped error, the subscriber's login switches to his target group, logout brings the form back; each shows its progress until done. */
@RunWith(RobolectricTestRunner.class)
public class DrawerLoginTest {

    private StandInServer server;
    private ShelfActivity activity;

    @Before
    public void startTheShelf() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Locale.setDefault(Locale.GERMANY);
        activity = ShelfStart.startToShelf();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stopTheServer() {
        Locale.setDefault(Locale.US);
        server.stop();
    }

    private void login(String user, String password) {
        ((TextInputLayout) activity.findViewById(R.id.drawer_menu_loggedout_username_layout)).getEditText().setText(user);
        ((TextInputLayout) activity.findViewById(R.id.drawer_menu_loggedout_password_layout)).getEditText().setText(password);
        activity.findViewById(R.id.drawer_menu_button_login).performClick();
    }

    @Test
    public void loginAndLogoutFromTheDrawer() throws Exception {
        login("abo@derwinzer.example", "falsch");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Anmeldung läuft…", text(progress));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(progress.isShowing());
        assertEquals(activity.getString(R.string.bkbo_error_bk20001),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        login("abo@derwinzer.example", "weinlese");
        assertEquals("Anmeldung läuft…", text(ShadowDialog.getLatestDialog()));
        AppSettings settings = new AppSettings(activity, CacheDirectoryFactory.provide(activity));
        waitFor(() -> "abo".equals(settings.getString("bktargetgroup")));
        ShelfStart.idle();
        // closed once the subscriber's shelf is loaded
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("abo@derwinzer.example", ((TextView) activity.findViewById(R.id.drawer_menu_loggedin_username_info)).getText().toString());

        activity.findViewById(R.id.drawer_menu_button_logout).performClick();
        assertEquals("Abmeldung läuft…", text(ShadowDialog.getLatestDialog()));
        waitFor(() -> activity.findViewById(R.id.drawer_menu_button_login) != null);
        ShelfStart.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.findViewById(R.id.drawer_menu_button_logout) == null);
        // the phone's in-memory store outlives the test: Kiosk again, as the other tests find it
        ShelfStart.tapDrawerItem((PageListView) ((ViewGroup) activity.findViewById(R.id.navigation_drawer_pager)).getChildAt(0), TargetGroupMenuItem.class);
        ((RecyclerView) activity.findViewById(R.id.localization_target_group_selector_list)).getChildAt(0).findViewById(R.id.item_container).performClick();
        ShelfStart.idle();
    }

    private static String text(Dialog progress) {
        return String.valueOf(shadowOf((ProgressDialog) progress).getMessage());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
