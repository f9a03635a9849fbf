package de.syritia.blaetterkatalog.android.fcm.services;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification that opens the app; the token is registered with the push server. */
@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @Test
    public void messageBecomesNotificationOpeningTheApp() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("title", "Neue Ausgabe").putExtra("body", "Die Ausgabe 12 ist da")
                .putExtra("push_id", "p7").putExtra("gotoType", "myissues");
        Robolectric.buildService(FcmListenerService.class, message).create().startCommand(0, 1);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Neue Ausgabe", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Die Ausgabe 12 ist da", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BootstrapActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("p7", open.getStringExtra("push_id"));
        assertEquals("myissues", open.getStringExtra("gotoType"));
    }

    @Test
    public void newTokenAtFirstStartIsRegisteredWithThePushServer() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "play-services-token");
            FcmListenerService service = Robolectric.buildService(FcmListenerService.class, token).create().startCommand(0, 1).get();
            String registrations = "";
            for (long end = System.currentTimeMillis() + 10_000; !registrations.contains(app.getPackageName()) && System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                try (InputStream in = new URL("http://localhost:18080/push/registrations").openStream()) {
                    registrations = new String(in.readAllBytes());
                }
            }
            assertTrue(registrations, registrations.contains("\"fcmRegistrationToken\":\"" + service.settings.getString("fcm.token") + "\""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void tokenIsRegisteredWithThePushServer() throws Exception {
        StandInServer server = StandInServer.start(18080, Paths.get("stubs/server/data"));
        try {
            FcmListenerService service = Robolectric.buildService(FcmListenerService.class).create().get();
            service.pushNotifier.registerWithServer("token-42", false, null);

            try (InputStream in = new URL("http://localhost:18080/push/registrations").openStream()) {
                assertTrue(new String(in.readAllBytes()).contains("\"appId\":\"" + app.getPackageName() + "\",\"fcmRegistrationToken\":\"token-42\""));
            }
            assertEquals("true", service.settings.getString("gcm_settings_identifier"));
        } finally {
            server.stop();
        }
    }
}
