package de.syritia.blaetterkatalog.xcore.android;

import de.syritia.blaetterkatalog.xcore.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The downloaded sample catalog opens, shows its first page, turns pages and zooms by pinch. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest extends ViewerTestBase {

    @Test
    public void offlineCatalogShowsPagesAndTurns() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        Application xCore = ui.getXCore();
        assertEquals("1", xCore.getCurrentPageName());
        ui.showNextPage();
        assertTrue(await(() -> "2".equals(xCore.getCurrentPageName())));
        ui.showLastPage();
        assertTrue(await(() -> "3".equals(xCore.getCurrentPageName())));
    }

    @Test
    public void pinchZoomsIntoThePage() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        // two fingers at the middle of the 1080x1920 screen move apart; the catalog's large level (1440x1920) allows zoom
        renderer().onPinchDown(490, 960, 590, 960);
        for (int d = 20; d <= 200; d += 20) {
            renderer().onPinchMove(490 - d, 960, 590 + d, 960);
            frames(1);
        }
        renderer().onPinchUp();
        frames(20);
        assertEquals(true, field(ui.getXCore(), "zoomActive"));
    }
}
