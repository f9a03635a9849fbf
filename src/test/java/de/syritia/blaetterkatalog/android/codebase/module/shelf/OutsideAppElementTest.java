package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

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

/** K4: a website element of the shelf is handed to an outside app (ACTION_VIEW of its address). */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppElementTest {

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
    public void websiteOpensInAnOutsideApp() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            BootstrapActivity boot = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(BootstrapService.class, started).create().get().onHandleIntent(started);
            ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class, shadowOf(boot).getNextStartedActivity()).setup().get();
            idle();
            for (int i = 0; i < 2 && activity.findViewById(R.id.next_page_button) != null; i++) {
                activity.findViewById(R.id.next_page_button).performClick();
                idle();
            }
            RecyclerView list = activity.findViewById(R.id.catalog_container);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            idle();
            while (shadowOf(activity).getNextStartedActivity() != null) { }
            for (int i = 0; i < list.getChildCount(); i++) {
                if ("Stadtblatt online".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.element_title)).getText())) {
                    list.getChildAt(i).findViewById(R.id.shelf_element).performClick();
                }
            }
            idle();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://www.stadtblatt.example/heute/", view.getDataString());
        } finally {
            server.stop();
        }
    }
}
