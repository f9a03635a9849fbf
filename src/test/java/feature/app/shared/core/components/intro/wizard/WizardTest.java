package feature.app.shared.core.components.intro.wizard;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.LanguageSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.settings2.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start: the shelf opens with the wizard, which asks the display language, then the target group. */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

    @Test
    public void firstStartAsksTheLanguageThenTheTargetGroup() {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        assertTrue(step(activity) instanceof LanguageSelectorFragment);
        activity.findViewById(R.id.next_page_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step(activity) instanceof TargetGroupSelectorFragment);
    }

    private static Fragment step(ShelfActivity activity) {
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (shown instanceof WizardFragment) {
                return shown.getChildFragmentManager().findFragmentById(R.id.target);
            }
        }
        return null;
    }
}
