package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An image gallery element on the shelf opens the gallery with the server's pictures and their texts. */
@RunWith(RobolectricTestRunner.class)
public class ImageGalleryTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }


    @Test
    public void galleryElementOpensItsPictures() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        ShelfActivity activity = ShelfStart.startToShelf();
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        RecyclerView shelf = activity.findViewById(R.id.catalog_container);
        for (int i = 0; i < shelf.getChildCount(); i++) {
            if ("Bilder der Woche".contentEquals(((TextView) shelf.getChildAt(i).findViewById(R.id.element_title)).getText())) {
                shelf.getChildAt(i).findViewById(R.id.shelf_element).performClick();
            }
        }
        ShelfStart.idle();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageGalleryActivity shown = Robolectric.buildActivity(ImageGalleryActivity.class, gallery).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Der Wochenmarkt am Samstag", ((TextView) shown.findViewById(R.id.imagegallery_description)).getText().toString());
    }
}
