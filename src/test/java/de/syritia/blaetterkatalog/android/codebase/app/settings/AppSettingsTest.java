package de.syritia.blaetterkatalog.android.codebase.app.settings;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.CacheDirectoryFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** A setting comes from application.properties, else bk.properties, else the preferences, else the default. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void sourcesAreAskedInOrder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = CacheDirectoryFactory.provide(context);
        Files.writeString(new File(dir, "bk.properties").toPath(), "login.url=http://elsewhere/\nk.prefs=file");
        context.getSharedPreferences("bkAppMutablePrefs", 0).edit().putString("k.prefs", "mutable").putString("k.nme", "mutable").commit();
        context.getSharedPreferences("nmeAppPrefs", 0).edit().putString("k.nme", "nme").putString("k.runtime", "nme").commit();
        context.getSharedPreferences("BkSharedPreferences", 0).edit().putString("k.runtime", "runtime").commit();

        Settings settings = AppSettingsFactory.create(() -> context, () -> dir).get();
        assertEquals("http://localhost:18080/bkbo/login.do", settings.getString("login.url"));
        assertEquals("file", settings.getString("k.prefs"));
        assertEquals("mutable", settings.getString("k.nme"));
        assertEquals("nme", settings.getString("k.runtime"));
        assertEquals("default", settings.getStringWithDefault("k.none", "default"));
    }
}
