/*
 * Assigns injected dependencies straight into FcmListenerService's package-private fields, with
 * one static setter per field. It must share the service's package to reach those fields.
 */
package de.syritia.blaetterkatalog.android.fcm.services;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

public final class FcmListenerService_MembersInjector {

	public static void injectSettings(FcmListenerService instance, Settings settings) {
		instance.settings = settings;
	}

	public static void injectEventBus(FcmListenerService instance, Bus bus) {
		instance.bus = bus;
	}

	public static void injectNotificationHelper(FcmListenerService instance,
			NotificationHelper notificationHelper) {
		instance.notificationHelper = notificationHelper;
	}

	/**
	 * The CatalogSession goes into the field named localizer, which onCreate passes to
	 * PushRegistrar.
	 */
	public static void injectSession(FcmListenerService instance, CatalogSession localizer) {
		instance.localizer = localizer;
	}
}
