package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;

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

/** K8: the shelf's search finds the issues with hits on the server; a result opens its issue in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    // lets the main thread and the shelf's update service work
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
    public void searchListsTheIssuesWithHitsAndOpensOne() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the manifest's provider: Picasso.get() for the covers
        BootstrapActivity boot = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, started).create().get().onHandleIntent(started);
        ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
        idle();
        for (int i = 0; i < 2 && activity.findViewById(R.id.next_page_button) != null; i++) {
            activity.findViewById(R.id.next_page_button).performClick();
            idle();
        }
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Stadt", true);
        GlobalSearchActivity results = Robolectric.buildActivity(GlobalSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = results.findViewById(R.id.global_search_results);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(String.valueOf(((TextView) list.getChildAt(i).findViewById(R.id.global_search_title)).getText()));
        }
        assertEquals(List.of("Stadtblatt 49/2026", "Stadtblatt 48/2026", "Winter-Special 2025"), titles);
        list.getChildAt(0).performClick();
        assertEquals(CatalogActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
    }
}
