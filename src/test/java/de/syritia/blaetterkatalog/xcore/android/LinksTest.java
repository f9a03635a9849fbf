package de.syritia.blaetterkatalog.xcore.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The link areas of page 1 (map bk_1.xml) open their URL and jump to their page. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest extends ViewerTestBase {

    @Test
    public void urlLinkOpensBrowserJumpLinkTurns() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        // the 180x240 page fills the 1080 wide screen (scale 6), centered in its 1920 height
        tap(540, 240 + 60 * 6);
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/weihnachtsmarkt", browser.getDataString());
        tap(540, 240 + 110 * 6);
        assertTrue(await(() -> "3".equals(ui.getXCore().getCurrentPageName())));
    }
}
