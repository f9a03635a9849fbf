package de.syritia.blaetterkatalog.android.codebase.app.localization;

import android.content.Context;
import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;

/** The bootstrap fetches the server's localization content when the server has a newer version. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationUpdaterTest {

    @Test
    public void newerServerVersionIsDownloadedSameVersionIsNot() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Path data = Files.createTempDirectory("server-data");
        Path content = Files.createDirectories(data.resolve("content/help"));
        Files.createDirectories(data.resolve("accounts"));
        Files.writeString(data.resolve("accounts/localization.properties"), "version=7\ncontent=" + data.resolve("content"));
        Files.writeString(content.resolve("faq.html"), "erste");

        StandInServer server = StandInServer.start(18080, data);
        try {
            bootstrap(context);
            File faq = new File(context.getFilesDir(), "localization/help/faq.html");
            assertEquals("erste", Files.readString(faq.toPath()));
            assertEquals("7", context.getSharedPreferences("bkAppMutablePrefs", 0).getString("localization.version", null));

            Files.writeString(content.resolve("faq.html"), "zweite");
            bootstrap(context);
            assertEquals("same version: nothing fetched", "erste", Files.readString(faq.toPath()));
        } finally {
            server.stop();
        }
    }

    private static void bootstrap(Context context) {
        BootstrapService service = Robolectric.buildService(BootstrapService.class).create().get();
        service.onHandleIntent(new Intent(context, BootstrapService.class));
    }
}
