package de.syritia.blaetterkatalog.xcore.android;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online preview of an edition not bought asks to buy on its last page and returns to the shelf with 111. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest extends ViewerTestBase {

    @Test
    public void lastPreviewPageLeadsBackToShelfToBuy() throws Exception {
        open(builder("e2", BASE + "/previews/e2/").withSettings(Collections.singletonMap("preview_enabled", "true")).buildIntent());
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(controller.get().isFinishing());
        assertEquals(111, shadowOf(controller.get()).getResultCode());
        assertEquals("e2", shadowOf(controller.get()).getResultIntent().getStringExtra("XCORE_LAST_OPENED_CATALOG_ID"));
    }
}
