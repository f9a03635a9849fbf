package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shelf's search finds the issues with hits on the server; a result opens its issue in the viewer. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }


    @Test
    public void searchListsTheIssuesWithHitsAndOpensOne() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the manifest's provider: Picasso.get() for the covers
        ShelfActivity activity = ShelfStart.startToShelf();
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        MenuItem search = shadowOf(activity).getOptionsMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Stadt", true);
        GlobalSearchActivity results = Robolectric.buildActivity(GlobalSearchActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ShelfStart.idle();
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
