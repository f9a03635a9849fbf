package de.syritia.blaetterkatalog.xcore.android;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/** V6: a pencil stroke drawn on page 1 and saved is written to the catalog's annotation file and read back. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationsTest extends ViewerTestBase {

    @Test
    public void pencilStrokeIsSavedAndReadBack() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_annotations_enabled", "true")).buildIntent());
        ui.onAnnotationsClicked();
        ui.onAnnotationsPencilClicked();
        frames(5);
        renderer().onTouchDown(300, 700);
        for (int x = 320; x <= 700; x += 20) {
            renderer().onTouchMove(x, 700 + x / 10f);
            frames(1);
        }
        renderer().onTouchUp(700, 770);
        frames(10);
        ui.onAnnotationsSaveClicked();
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "data/catalogs/annotations/e1.json");
        assertTrue(await(saved::isFile));
        assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("\"strokes\""));

        controller.pause().stop().destroy();
        open(builder("e1", download("e1")).buildIntent());
        assertTrue(await(() -> ui.getXCore().findAnnotationByPageAndId("1", "1") != null));
    }
}
