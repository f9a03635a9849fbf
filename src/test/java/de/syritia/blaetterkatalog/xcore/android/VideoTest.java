package de.syritia.blaetterkatalog.xcore.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A YouTube link the engine reports (the sample maps have none to tap) goes to an outside app. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ViewerTestBase {

    @Test
    public void youTubeLinkOpensOutsideApp() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        renderer().onYouTube("dQw4w9WgXcQ");
        frames(2);
        Intent view = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", view.getDataString());
    }
}
