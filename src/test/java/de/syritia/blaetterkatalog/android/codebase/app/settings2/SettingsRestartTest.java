package de.syritia.blaetterkatalog.android.codebase.app.settings2;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.SwitchPreference;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;

import device.AppProcess;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The app preferences on the settings screen: switching crash reports off restarts the app from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestartTest {

    @After
    public void stopWatching() {
        AppProcess.watch(false);
    }

    @Test
    public void crashReportsOffRestartsTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfSettingsActivity activity = Robolectric.buildActivity(ShelfSettingsActivity.class).setup().get();
        SettingsFragment settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.containerAppSettingsFragment);
        SwitchPreference crashReports = settings.findPreference(activity.getString(R.string.crashlytics_settings_identifier));
        crashReports.setChecked(true);
        crashReports.performClick();

        AppProcess.watch(true);
        try {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            fail("the app went on");
        } catch (AppProcess.Ended ended) {
            Intent phoenix = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProcessPhoenix.class.getName(), phoenix.getComponent().getClassName());
            Intent next = phoenix.<Intent>getParcelableArrayListExtra("phoenix_restart_intents").get(0);
            assertEquals(BootstrapActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
