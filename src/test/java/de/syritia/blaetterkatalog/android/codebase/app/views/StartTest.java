package de.syritia.blaetterkatalog.android.codebase.app.views;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.lannevik.at.epaper.derwinzer.BKKioskApplication;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher shows the splash, runs the bootstrap service, waits for its end marker, then opens the shelf. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherRunsTheBootstrapBehindTheSplashThenOpensTheShelf() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BKKioskApplication);

        BootstrapActivity activity = Robolectric.buildActivity(BootstrapActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof BootstrapActivityFragment);
        BootstrapActivityFragment splash = (BootstrapActivityFragment) shown;
        assertNotNull("the splash gets the app's bus", splash.eventBus);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BootstrapService.class.getName(), started.getComponent().getClassName());

        BootstrapService service = Robolectric.buildService(BootstrapService.class, started).create().get();
        service.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the splash heard the end of the bootstrap", splash.finished);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShelfActivity.class.getName(), main.getComponent().getClassName());
    }
}
