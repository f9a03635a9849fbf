package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The catalog (country) chosen in the first-start wizard brings its own shelf. */
@RunWith(RobolectricTestRunner.class)
public class CatalogChoiceTest {

    @Test
    public void chosenCatalogsShelfLoads() throws Exception {
        // a second catalog beside the sample settings' DE: AT, whose shelf is the server's group 2
        String at = "language.catalog.AT.", shelf = "http://localhost:18080/getappdata.do?path=shelf&groupId=2";
        RuntimeEnvironment.getApplication().getSharedPreferences("bkAppMutablePrefs", 0).edit()
                .putString("language.list", "de_AT").putString("bkcataloglanguage", "DE")
                .putString(at + "name", "Stadtblatt Wien").putString(at + "xmlPath", shelf).putString(at + "targetgroup.list", "wien")
                .putString(at + "targetgroup.wien.name", "Kiosk Wien").putString(at + "targetgroup.wien.groupId", "2")
                .putString(at + "targetgroup.wien.xmlPath", shelf).commit();
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        ShelfActivity activity = ShelfStart.launch();
        CatalogRepository catalogs = activity.getLocalizer().getSettings();
        try {
            ShelfStart.idle();
            activity.findViewById(R.id.next_page_button).performClick();
            ShelfStart.idle();
            // the wizard's catalog step: what choosing "Stadtblatt Wien" does
            catalogs.containsCatalog(catalogs.findCatalog("AT"));
            ShelfStart.idle();
            for (int i = 0; i < 2; i++) {
                activity.findViewById(R.id.next_page_button).performClick();
                ShelfStart.idle();
            }

            RecyclerView list = activity.findViewById(R.id.catalog_container);
            assertEquals(1, list.getChildCount());
            assertEquals("Winter-Special 2025", String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.element_title)).getText()));
        } finally {
            // the shelf's in-memory store outlives the test: DE is the chosen country again for the next ones
            catalogs.containsCatalog(catalogs.findCatalog("DE"));
            ShelfStart.idle();
            server.stop();
        }
    }
}
