package de.syritia.blaetterkatalog.android.codebase.module.shelf.consent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import feature.app.shared.core.components.intro.wizard.WizardClosedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the first-start wizard the app asks for the tracking consent once; an answer is remembered. */
@RunWith(RobolectricTestRunner.class)
public class TrackingConsentTest {

    @Test
    public void consentIsAskedAfterTheWizardAndRemembered() {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class).setup().get();

        activity.onWizardClosed(new WizardClosedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        int asked = ShadowDialog.getShownDialogs().size();
        activity.onWizardClosed(new WizardClosedEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("asked only once", asked, ShadowDialog.getShownDialogs().size());
    }
}
