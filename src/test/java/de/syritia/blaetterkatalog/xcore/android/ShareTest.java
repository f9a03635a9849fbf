package de.syritia.blaetterkatalog.xcore.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V12: without in-app sharing (the kiosk's setting) share hands the app's store link to an outside app. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ViewerTestBase {

    @Test
    public void shareSendsAppLink() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        ui.onShareClicked();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT),
                send.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.lannevik.at.epaper.derwinzer"));
    }
}
