package de.syritia.blaetterkatalog.xcore.android;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalog's additional_content_url opens in the additional content panel from the menu; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class AdditionalContentTest extends ViewerTestBase {

    @Test
    public void menuOpensAdditionalContent() throws Exception {
        open(builder("e1", download("e1")).withSettings(java.util.Collections.singletonMap("menu_additionalcontent_enabled", "true")).buildIntent());
        View menu = screen().findViewById(R.id.tab_nav_additional_content);
        assertTrue(await(() -> menu.getVisibility() == View.VISIBLE));
        click(menu);
        WebView web = find(screen(), WebView.class, null);
        assertEquals(BASE + "/catalogs/e1/additional/index.html", shadowOf(web).getLastLoadedUrl());
        ui.onBackPressed(); // the panel closes, the page label is back
        assertEquals(View.VISIBLE, screen().findViewById(R.id.page_label).getVisibility());
    }
}
