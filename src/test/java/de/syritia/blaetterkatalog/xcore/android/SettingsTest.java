package de.syritia.blaetterkatalog.xcore.android;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V13: switching links off in the catalog settings makes the link areas of the page inert. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ViewerTestBase {

    @Test
    public void linksSwitchedOffDoNothing() throws Exception {
        open(builder("e1", download("e1")).buildIntent());
        ui.onSettingsClicked();
        assertTrue(await(() -> find(screen(), RecyclerView.class, null) != null));
        RecyclerView prefs = find(screen(), RecyclerView.class, null);
        prefs.measure(0, 0);
        prefs.layout(0, 0, 1080, 1920);
        click(find(prefs, TextView.class, "Activate links"));
        assertEquals(false, ui.getXCore().getConfig().linksEnabled);
        ui.onBackPressed();
        tap(540, 240 + 60 * 6);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
