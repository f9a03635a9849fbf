package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ShelfPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shelf settings screen shows the shelf preferences. */
@RunWith(RobolectricTestRunner.class)
public class ShelfSettingsActivityTest {

    @Test
    public void settingsScreenShowsTheShelfPreferences() {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfSettingsActivity activity = Robolectric.buildActivity(ShelfSettingsActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof ShelfPreferenceFragment);
        assertTrue(((ShelfPreferenceFragment) shown).getPreferenceScreen().getPreferenceCount() > 0);
    }
}
