package de.syritia.blaetterkatalog.xcore.android;

import de.syritia.blaetterkatalog.xcore.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** V1: the downloaded sample catalog opens, shows its first page and turns pages. */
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
}
