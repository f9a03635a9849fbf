package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shelf from the start: its tabs and the favorite marks. */
@RunWith(RobolectricTestRunner.class)
public class ShelfTabsTest {

    private StandInServer server;
    private ShelfActivity activity;

    @Before
    public void startTheShelf() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        activity = ShelfStart.startToShelf();
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    private void tap(View view) throws InterruptedException {
        view.performClick();
        ShelfStart.idle();
    }

    private View tab(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private View element(String title) {
        RecyclerView list = activity.findViewById(R.id.catalog_container);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = list.getChildAt(i).findViewById(R.id.element_title);
            if (title.contentEquals(shown.getText())) {
                return list.getChildAt(i).findViewById(R.id.shelf_element);
            }
        }
        throw new AssertionError(title + " not on the shelf");
    }

    private List<String> titles() {
        RecyclerView list = activity.findViewById(R.id.catalog_container);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.element_title);
            titles.add(String.valueOf(title.getText()));
        }
        return titles;
    }

    /** Specials shows the specials shelf; My issues (purchase.enabled) the owned editions, not the one to buy; groups open. */
    @Test
    public void tabsShowTheirShelves() throws Exception {
        tap(tab("action_specials"));
        assertEquals(List.of("Winter-Special 2025"), titles());
        tap(tab("action_myissues"));
        // (the first four on screen)
        assertEquals(List.of("Stadtblatt 49/2026", "Beilagen", "Bilder der Woche", "Stadtblatt online"), titles());
        tap(element("Beilagen"));
        assertEquals(List.of("Garten-Beilage Herbst"), titles());
    }

    /** The star marks an edition as favorite, the favorites tab shows it, its star there unmarks it ("no issues" then). */
    @Test
    public void favoritesTabShowsTheMarkedEditions() throws Exception {
        tap(activity.findViewById(R.id.catalog_container).findViewWithTag("favorite-e1"));
        tap(tab("action_favorites"));
        assertEquals(List.of("Stadtblatt 49/2026"), titles());
        tap(activity.findViewById(R.id.catalog_container).findViewWithTag("favorite-e1"));
        assertEquals(List.of(), titles());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shelf_empty_list).getVisibility());
    }
}
