package de.syritia.blaetterkatalog.android.codebase.app.help;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.views.WebViewFragment;
import de.syritia.blaetterkatalog.android.codebase.app.link.LinkItem;
import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FAQ and imprint: after the start's localization unpacking they show the display language's local pages. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {

    @Test
    public void faqAndImprintShowTheLocalPages() {
        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
        ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class).setup().get();
        assertShowsLocalPage(activity, new FaqFragment(), "faq.html");
        assertShowsLocalPage(activity, new ImprintPage(), "imprint.html");
    }

    private static void assertShowsLocalPage(ShelfActivity activity, DialogFragment page, String name) {
        page.show(activity.getSupportFragmentManager(), name);
        shadowOf(Looper.getMainLooper()).idle();
        WebViewFragment web = (WebViewFragment) page.getChildFragmentManager().getFragments().get(0);
        String url = ((LinkItem) web.getArguments().getParcelable("content")).getUrl();
        assertTrue(url, url.startsWith("file://") && url.endsWith("/" + name));
        assertTrue(url, new File(url.substring("file://".length())).isFile());
    }
}
