package de.syritia.blaetterkatalog.xcore.android;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.catalogconfig.CatalogConfig2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching links and the page curl off in the catalog settings of a viewer opened as the shelf opens it
 *  makes the link areas of the page inert and turns pages without a curl. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ViewerTestBase {

    @Test
    public void linksAndCurlSwitchedOffTakeEffect() throws Exception {
        open(builder("e1", download("e1")).withSettings(CatalogConfig2.INSTANCE.getCatalogSettings(null)).buildIntent());
        ui.onSettingsClicked();
        assertTrue(await(() -> find(screen(), RecyclerView.class, null) != null));
        RecyclerView prefs = find(screen(), RecyclerView.class, null);
        prefs.measure(0, 0);
        prefs.layout(0, 0, 1080, 1920);
        click(find(prefs, TextView.class, "Activate links"));
        click(find(prefs, TextView.class, "Page curl effect"));
        assertEquals(false, ui.getXCore().getConfig().linksEnabled);
        ui.onBackPressed();
        tap(540, 240 + 60 * 6);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        frames(2);
        assertNull(field(ui.getXCore(), "pageCurl"));
    }
}
