package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The display language follows the device's language (LanguageChangeDetector): German texts from the localization content. */
@RunWith(RobolectricTestRunner.class)
public class LocaleChangeTest {

    @After
    public void resetLocale() {
        Locale.setDefault(Locale.US);
    }

    private static String allIssuesTab() {
        ShelfActivity shelf = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        BottomNavigationView tabs = shelf.findViewById(R.id.shelf_bottomnavigation);
        return String.valueOf(tabs.getMenu().findItem(R.id.action_default).getTitle());
    }

    @Test
    public void deviceLanguageChangeSwitchesTheDisplayTexts() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        assertEquals("All issues", allIssuesTab());

        Locale.setDefault(Locale.GERMANY);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alle Ausgaben", allIssuesTab());
    }
}
