package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.cfl.feeddetail.CflFragment;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An app that starts in its home screen shows the home tab with the newsfeed panel and the latest issue. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void homeShowsTheNewsfeedAndTheLatestIssue() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        RuntimeEnvironment.getApplication().getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE)
                .edit().putString("shelf.start_in_home", "true").commit();
        ShelfActivity activity = ShelfStart.startToShelf();
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_newsfeed_container) instanceof CflFragment);
        assertEquals("Stadtblatt 49/2026", ((TextView) activity.findViewById(R.id.edition_detail_title)).getText().toString());
        // to another tab and back: home shows one newsfeed panel, none is left behind
        activity.findViewById(R.id.action_default).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.action_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home = (HomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
        assertTrue(home.getChildFragmentManager().findFragmentById(R.id.home_newsfeed_container) instanceof CflFragment);
        assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CflFragment));
    }
}
