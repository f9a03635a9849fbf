package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;
import device.Phone;
import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shelf's website, PDF, video and office elements are handed to the phone's outside apps (ACTION_VIEW). */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppElementTest {

    private ShelfActivity activity;

    /** Taps the element with the title (the last ones of the shelf); gives the activity it started, or null. */
    private Intent open(String title) throws Exception {
        RecyclerView list = activity.findViewById(R.id.catalog_container);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShelfStart.idle();
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.element_title)).getText())) {
                list.getChildAt(i).findViewById(R.id.shelf_element).performClick();
            }
        }
        ShelfStart.idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(String data, String type, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(data, intent.getDataString());
        assertEquals(type, intent.getType());
    }

    @Test
    public void elementsOpenInOutsideApps() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Phone.installOutsideApps(app);
            Phone.numberDownloadsFromOne(app);
            ShadowStatFs.registerStats(new java.io.File(app.getExternalFilesDir(null), "data/catalogs"), 1 << 20, 1 << 19, 1 << 19);
            activity = ShelfStart.startToShelf();
            assertView("https://www.stadtblatt.example/heute/", null, open("Stadtblatt online"));
            assertView("http://localhost:18080/files/p1/veranstaltungen.pdf", "application/pdf", open("Veranstaltungen im Dezember"));
            assertView("http://localhost:18080/files/v1/rundgang.mp4", "video/mp4", open("Stadtrundgang im Video"));

            // an office document is downloaded first (the app asks), then opened from the app's storage
            assertNull(open("Gebührenordnung 2027"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShelfStart.idle();
            new Phone().download(app);
            Intent office = open("Gebührenordnung 2027");
            assertView("content://" + app.getPackageName() + ".fileprovider/external/data/catalogs/o1/document.docx",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document", office);
            assertEquals(884, new java.io.File(app.getExternalFilesDir(null), "data/catalogs/o1/document.docx").length());
        } finally {
            server.stop();
        }
    }
}
