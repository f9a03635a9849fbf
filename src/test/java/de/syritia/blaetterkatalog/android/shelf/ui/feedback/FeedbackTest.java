package de.syritia.blaetterkatalog.android.shelf.ui.feedback;

import android.os.Looper;
import android.widget.EditText;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.FeedbackMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.HelpMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.NavigationDrawerPager;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.PageListView;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ShelfRoutes;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the drawer's help page: the form posts to the server, confirms and closes. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void sentFeedbackReachesTheServerAndTheFormCloses() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            ShelfActivity activity = ShelfStart.launch();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity.openDrawer();
            NavigationDrawerPager pager = activity.findViewById(R.id.navigation_drawer_pager);
            ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(0), HelpMenuItem.class);
            ShelfStart.tapDrawerItem((PageListView) pager.getChildAt(pager.getCurrentItem()), FeedbackMenuItem.class);
            ((EditText) activity.findViewById(R.id.feedback_form_email)).setText("leser@example.org");
            ((EditText) activity.findViewById(R.id.feedback_form_message)).setText("Gute App");
            activity.findViewById(R.id.feedback_menu_send).performClick();
            for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(ShelfRoutes.receivedFeedback().get(0).contains("\"feedback_message\":\"Gute App\""));
            assertEquals("Thank you! Your feedback has been sent.", ShadowToast.getTextOfLatestToast());
            assertFalse(activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FeedbackFragment));
        } finally {
            server.stop();
        }
    }
}
