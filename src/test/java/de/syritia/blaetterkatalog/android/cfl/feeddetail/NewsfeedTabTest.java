package de.syritia.blaetterkatalog.android.cfl.feeddetail;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import server.StandInServer;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shelf's newsfeed tab fetches the feeds named in feedconfig.json and shows their articles. */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedTabTest {

    @Test
    public void newsfeedTabShowsTheServersArticles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a fast (Wi-Fi) connection: the newsfeed does not load over slow networks
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            // the start: splash and bootstrap (it unpacks the localization content holding feedconfig.json)
            Robolectric.buildActivity(BootstrapActivity.class).setup();
            Intent bootstrap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onHandleIntent(bootstrap);
            ShelfActivity activity = Robolectric.buildActivity(ShelfActivity.class).setup().get();
            View tab = activity.findViewById(app.getResources().getIdentifier("action_newsfeed", "id", app.getPackageName()));
            tab.performClick();
            TextView title = null;
            for (int i = 0; i < 240 && title == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                title = activity.findViewById(app.getResources().getIdentifier("overview_item_title", "id", app.getPackageName()));
                Thread.sleep(250);
            }
            assertEquals("Lese 2026: kleine Menge, große Qualität", String.valueOf(title.getText()));
        } finally {
            server.stop();
        }
    }
}
