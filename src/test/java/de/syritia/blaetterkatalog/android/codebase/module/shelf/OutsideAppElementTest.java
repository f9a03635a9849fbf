package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K4: a website element of the shelf is handed to an outside app (ACTION_VIEW of its address). */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppElementTest {

    @Test
    public void websiteOpensInAnOutsideApp() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            ShelfActivity activity = ShelfStart.startToShelf();
            RecyclerView list = activity.findViewById(R.id.catalog_container);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            ShelfStart.idle();
            while (shadowOf(activity).getNextStartedActivity() != null) { }
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Stadtblatt online".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.element_title)).getText())) {
                    list.getChildAt(i).findViewById(R.id.shelf_element).performClick();
                }
            }
            ShelfStart.idle();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://www.stadtblatt.example/heute/", view.getDataString());
        } finally {
            server.stop();
        }
    }
}
