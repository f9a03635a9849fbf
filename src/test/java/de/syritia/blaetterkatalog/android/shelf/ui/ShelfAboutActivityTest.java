package de.syritia.blaetterkatalog.android.shelf.ui;

import android.content.Intent;

import com.mikepenz.aboutlibraries.ui.LibsSupportFragment;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about / legal notice screen shows the about page of the app and its libraries. */
@RunWith(RobolectricTestRunner.class)
public class ShelfAboutActivityTest {

    @Test
    public void aboutScreenShowsTheAboutPage() throws Exception {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfAboutActivity activity = Robolectric.buildActivity(ShelfAboutActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof LibsSupportFragment);
        // the libraries load in the background, then their list with the about header is inflated on the screen
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
