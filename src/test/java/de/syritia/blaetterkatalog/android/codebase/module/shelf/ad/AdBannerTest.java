package de.syritia.blaetterkatalog.android.codebase.module.shelf.ad;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.view.AdFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import device.JobScheduling;

import feature.app.shared.core.components.intro.wizard.WizardClosedEvent;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The shelf asks for the target group's ad plist (a job); its zip is unpacked and the ad page shows above the shelf. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JobScheduling.class)
public class AdBannerTest {

    @Test
    public void adPageShowsOnTheShelf() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            Robolectric.buildActivity(BootstrapActivity.class).setup();
            Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
            ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class).setup().get();
            activity.onWizardClosed(new WizardClosedEvent());
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue("the ad plist is asked for", JobScheduling.runWork());
            for (int i = 0; i < 100; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
                for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
                    for (Fragment shown : page.getChildFragmentManager().getFragments()) {
                        if (shown instanceof AdFragment && ((AdFragment) shown).getUrl().endsWith("/nonabo_top/index.html")) {
                            return;
                        }
                    }
                }
            }
            fail("no ad on the shelf");
        } finally {
            server.stop();
        }
    }
}
