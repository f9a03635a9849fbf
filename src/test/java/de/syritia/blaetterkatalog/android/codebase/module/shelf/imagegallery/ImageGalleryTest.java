package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** K13: an image gallery element on the shelf opens the gallery with the server's pictures and their texts. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    // lets the main thread (Retrofit's answers come there) and the shelf's update service work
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
    public void galleryElementOpensItsPictures() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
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
        RecyclerView shelf = activity.findViewById(R.id.catalog_container);
        for (int i = 0; i < shelf.getChildCount(); i++) {
            if ("Bilder der Woche".contentEquals(((TextView) shelf.getChildAt(i).findViewById(R.id.element_title)).getText())) {
                shelf.getChildAt(i).findViewById(R.id.shelf_element).performClick();
            }
        }
        idle();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity shown = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Der Wochenmarkt am Samstag", ((TextView) shown.findViewById(R.id.imagegallery_description)).getText().toString());
    }
}
