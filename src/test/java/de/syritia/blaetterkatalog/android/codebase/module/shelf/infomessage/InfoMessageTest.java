package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import android.app.Dialog;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfStart;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The server's message for this app version shows at the first start after the wizard, once per configuration version. */
@RunWith(RobolectricTestRunner.class)
public class InfoMessageTest {

    private StandInServer server;

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void theUpdateInfoShowsOnceAfterTheWizard() throws Exception {
        server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ShelfStart.startToShelf();
        assertEquals("not over the wizard", 0, infoMessagesShown());
        Robolectric.buildActivity(ShelfActivity.class).setup();
        ShelfStart.idle();
        assertEquals(1, infoMessagesShown());
        Robolectric.buildActivity(ShelfActivity.class).setup();
        ShelfStart.idle();
        assertEquals("shown once", 1, infoMessagesShown());
    }

    private static int infoMessagesShown() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            shown += message != null && "Die Suche findet jetzt auch Beilagen.".contentEquals(message.getText()) ? 1 : 0;
        }
        return shown;
    }
}
