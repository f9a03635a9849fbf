package de.syritia.blaetterkatalog.xcore.android;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without in-app sharing share hands the app's store link to an outside app; with it, a page's PDF. */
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

    @Test
    public void shareSendsPagePdf() throws Exception {
        java.util.Map<String, String> sharing = new java.util.HashMap<>(); // as the shelf passes them (kiosk: no page links)
        sharing.put("kiosk_enabled", "true");
        sharing.put("sharing_enabled", "true");
        sharing.put("sharing_pdf_file_enabled", "true");
        sharing.put("sharing_page_range_enabled", "true");
        sharing.put("sharing_printsave_url", BASE + "/print_save.php");
        open(builder("e1", download("e1")).withSettings(sharing).buildIntent());
        ui.onShareClicked();
        click(screen().findViewById(R.id.pdf_link_img));
        Intent send = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("/pdf/bk_1.pdf"));
        assertFalse(screen().findViewById(R.id.page_range_layout).isShown()); // a kiosk shares no page ranges
    }
}
