/*
 * Receives Firebase Cloud Messaging callbacks. onCreate injects the fields, registers with the bus
 * and builds a PushRegistrar from the injected settings and session. Each incoming message is
 * wrapped in a MessageEvent and handed directly to the NotificationHelper. A token refresh
 * requests a new registration only when the identifier setting allows it.
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.otto.Bus;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.push.PushRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.fcm.notification.MessageEvent;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

import java.util.Map;

import timber.log.Timber;

public class FcmListenerService extends FirebaseMessagingService {

	Bus bus;
	NotificationHelper notificationHelper;
	CatalogSession localizer;
	Settings settings;
	PushRegistrar pushNotifier;

	@Override
	public void onCreate() {
		// Injection must run first, because the bus, settings and localizer fields are read just
		// below and in later callbacks.
		AndroidInjection.inject(this);
		if (bus != null) {
			bus.register(this);
		} else {
			Timber.e("Can't register '%s' to receive GCM-Messages. Bus is null.", NotificationHelper.class.getSimpleName());
		}
		super.onCreate();
		// Built after injection because it needs settings and localizer, and onNewToken depends on
		// it.
		this.pushNotifier = new PushRegistrar(getApplication(), this.settings, this.localizer);
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		Map<String, String> data_ = remoteMessage.getData();

		if (data_.get("body") != null) {
			Timber.i("FCM Received. Incoming message %s", data_.get("body"));
		} else {
			Timber.w("FCM received, but no 'message' was set.");
		}

		// The stored token becomes the event's identifier, while NotificationHelper takes push_id
		// from the payload instead.
		String token = settings.getString("fcm.token");

		MessageEvent event = new MessageEvent(this, token, data_);
		notificationHelper.onMessageReceived(event);
	}

	@Override
	public void onNewToken(String token) {
		// A registration is requested only when the setting is absent, which gives the default
		// "false", or is stored as "false".
		String identifier = settings.getStringWithDefault("gcm_settings_identifier", "false");
		if (identifier.equals("false")) {
			this.pushNotifier.requestToken(false, null);
		}
	}

	/** AndroidInjector for {@link FcmListenerService}. */
	public interface Factory extends AndroidInjector<FcmListenerService> {
		abstract class Builder extends AndroidInjector.Builder<FcmListenerService> {}
	}
}
