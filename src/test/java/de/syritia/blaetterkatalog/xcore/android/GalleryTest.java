package de.syritia.blaetterkatalog.xcore.android;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The image gallery area of page 1 (a popup_image_gallery template of bk_1.xml) shows its pictures. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest extends ViewerTestBase {

    @Test
    public void galleryAreaShowsPictures() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        tap(540, 240 + 210 * 6);
        assertNotNull(find(screen(), TextView.class, "Weihnachtsmarkt"));
        assertTrue(await(() -> find(screen(), TextView.class, "Der Markt am Abend") != null));
    }
}
