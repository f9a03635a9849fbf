package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DeleteAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DownloadAllMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ManageIssuesMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import device.Phone;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An issue of the shelf started from the launcher: downloaded by the phone's DownloadManager, opened offline, deleted; download all. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private final Phone phone = new Phone();
    private StandInServer server;
    private ShelfActivity activity;

    @Before
    public void startTheShelf() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Phone.numberDownloadsFromOne(RuntimeEnvironment.getApplication());
        // the phone's storage has room, as bin/start's phone gives it
        org.robolectric.shadows.ShadowStatFs.registerStats(new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs"), 1 << 20, 1 << 19, 1 << 19);
        activity = ShelfStart.launch();
        // the first-start wizard: display language, then target group
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(R.id.next_page_button).performClick();
        }
        control("filing");
        while (shadowOf(activity).getNextStartedActivity() != null) { }
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    /** Lets the app, the phone's DownloadManager and the shelf update work until the first issue's download control
     *  shows the given icon (filing = download, trashcan = delete); gives the icon's description. */
    private String control(String expected) throws Exception {
        work(() -> expected.equals(icon()));
        return icon();
    }

    private void work(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            phone.download(RuntimeEnvironment.getApplication());
            for (Intent update; (update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (ShelfUpdateService.class.getName().equals(update.getComponent().getClassName())) {
                    Robolectric.buildService(ShelfUpdateService.class, update).create().startCommand(0, 1);
                }
            }
        }
    }

    private String icon() {
        View control = activity == null ? null : activity.findViewById(R.id.shelf_edition_download_control);
        return control == null || control.getVisibility() != View.VISIBLE ? null
                : String.valueOf(control.findViewById(R.id.element_download_control_icon).getContentDescription());
    }

    @Test
    public void issueIsDownloadedOpenedOfflineAndDeleted() throws Exception {
        assertEquals("filing", control("filing"));
        activity.findViewById(R.id.shelf_edition_download_control).performClick();
        assertEquals("trashcan", control("trashcan"));

        activity.findViewById(R.id.shelf_element).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatalogActivity.class.getName(), viewer.getComponent().getClassName());
        java.io.File catalog = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs/e1");
        assertEquals(true, new java.io.File(catalog, "blaetterkatalog/blaetterkatalog/xml/catalog.xml").isFile());

        activity.findViewById(R.id.shelf_edition_download_control).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("filing", control("filing"));
        for (int i = 0; i < 50 && catalog.exists(); i++) {
            Thread.sleep(100); // the folder goes on a background thread
        }
        assertEquals(false, catalog.exists());
    }

    /** The drawer's download all fetches every downloadable element of the shelf, then shows their summary. */
    @Test
    public void downloadAllEndsWithItsSummary() throws Exception {
        NavigationDrawerPager pager = activity.findViewById(R.id.navigation_drawer_pager);
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(0), ManageIssuesMenuItem.class);
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(pager.getCurrentItem()), DownloadAllMenuItem.class);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        work(() -> ShadowDialog.getLatestDialog() != confirm);
        ViewGroup summary = ShadowDialog.getLatestDialog().findViewById(R.id.custom);
        int listed = summary == null ? 0 : ((ListView) summary.getChildAt(0)).getCount();
        String first = icon();
        // the phone's in-memory store outlives the test: delete all leaves it as the other tests find it
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(pager.getCurrentItem()), DeleteAllMenuItem.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        control("filing");
        assertTrue(listed > 0);
        assertEquals("trashcan", first);
    }

    /** "Diesen Download abbrechen" on the first issue of download all while it is still queued: it is not
     *  downloaded, and the summary lists each element once. */
    @Test
    public void issueCancelledDuringDownloadAllIsNotDownloaded() throws Exception {
        // the first issue's enqueue task waits; the cancel's task runs at once (on the phone the cancel lands while
        // the issue is still queued, its checks take the server's time)
        java.util.List<Runnable> queued = new java.util.concurrent.CopyOnWriteArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        NavigationDrawerPager pager = activity.findViewById(R.id.navigation_drawer_pager);
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(0), ManageIssuesMenuItem.class);
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(pager.getCurrentItem()), DownloadAllMenuItem.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        work(() -> icon() == null && !queued.isEmpty()); // the first issue shows its progress, its enqueue waits
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.element_download_progress_indicator).performClick();
        android.app.Dialog cancel = ShadowDialog.getLatestDialog();
        ((AlertDialog) cancel).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Diesen Download abbrechen"
        shadowOf(Looper.getMainLooper()).idle();
        ShadowPausedAsyncTask.overrideExecutor(null);
        queued.forEach(Runnable::run);
        work(() -> ShadowDialog.getLatestDialog() != cancel);
        ListView summary = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < summary.getCount(); i++) {
            titles.add(((DownloadResultItem) summary.getItemAtPosition(i)).title);
        }
        String first = icon();
        ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(pager.getCurrentItem()), DeleteAllMenuItem.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        java.io.File catalogs = new java.io.File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs");
        work(() -> catalogs.list().length == 0); // the downloaded ones go on background threads
        assertEquals("filing", first);
        assertEquals(4, summary.getCount());
        assertEquals(4, titles.size());
    }
}
