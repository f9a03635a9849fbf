package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.language.state.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettingsFactory;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The display language picks the localized texts; the server's permissions pick the target group. */
@RunWith(RobolectricTestRunner.class)
public class LanguageAndTargetGroupTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Bus bus = EventBusFactory.create().get();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Settings settings;

    public class Events {
        @Subscribe public void on(LanguageChange e) { events.add(e); }
        @Subscribe public void on(SelectionChange e) { events.add(e); }
    }

    @Test
    public void displayLanguageChoosesTheLocalizedTexts() throws Exception {
        File dir = FilesDirectoryFactory.provide(context);
        dir.mkdirs();
        Files.writeString(new File(dir, "strings_en.properties").toPath(), "greeting=Hello");
        Files.writeString(new File(dir, "strings_de.properties").toPath(), "greeting=Hallo");
        DefaultLanguageContext session = session("language.gui.list", "de,en", "language.gui.de.name", "Deutsch", "language.gui.en.name", "English");

        assertEquals("the device's language", "Hello", session.getStringLookup().getTextByKey("greeting"));
        assertTrue(session.getLanguageRepository().containsLanguage(session.getLanguageRepository().findLanguage("de")));
        assertTrue(events.get(events.size() - 1) instanceof LanguageChange);
        assertEquals("Hallo", session.getStringLookup().getTextByKey("greeting"));
        assertEquals("de", settings.getString("bkdisplaylanguage"));
        assertEquals("not localized", context.getString(R.string.app_name), session.getStringLookup().getTextByKey("app_name"));
    }

    @Test
    public void permissionsOfTheLoggedInDeviceSelectTheTargetGroup() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            String group = "language.catalog.DE.targetgroup.";
            DefaultLanguageContext session = session(group + "list", "kiosk,abo", group + "kiosk.name", "Kiosk", group + "kiosk.groupId", "1",
                    group + "abo.name", "Abo", group + "abo.groupId", "10");
            awaitSelection();
            assertEquals("kiosk", session.getCatalogIndex().getSelectedGroup().getCode());

            try (InputStream in = new URL("http://localhost:18080/bkbo/login.do?username=abo@derwinzer.example&password=weinlese&udid="
                    + settings.getUdid()).openStream()) {
                assertTrue(new String(in.readAllBytes()).contains("status=\"ok\""));
            }
            session.getCatalogIndex().reload();
            awaitSelection();
            assertEquals("abo", session.getCatalogIndex().getSelectedGroup().getCode());
            assertEquals("abo", settings.getString("bktargetgroup"));
        } finally {
            server.stop();
        }
    }

    private DefaultLanguageContext session(String... prefs) {
        for (int i = 0; i < prefs.length; i += 2) {
            context.getSharedPreferences("bkAppMutablePrefs", 0).edit().putString(prefs[i], prefs[i + 1]).commit();
        }
        settings = AppSettingsFactory.create(() -> context, () -> CacheDirectoryFactory.provide(context)).get();
        bus.register(new Events());
        return AppStateFactory.newInstance(() -> context, () -> settings, () -> FilesDirectoryFactory.provide(context), () -> bus);
    }

    private void awaitSelection() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (events.removeIf(e -> e instanceof SelectionChange)) {
                return;
            }
        }
        throw new AssertionError("no target group selection");
    }
}
