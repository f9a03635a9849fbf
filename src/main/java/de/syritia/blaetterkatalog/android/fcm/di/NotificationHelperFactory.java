/*
 * Builds a NotificationHelper from a context and a bus, which the module calls to supply that
 * helper.
 */
package de.syritia.blaetterkatalog.android.fcm.di;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

public abstract class NotificationHelperFactory {

	static NotificationHelper create(Context ctx, Bus bus) {
		return new NotificationHelper(ctx, bus);
	}
}
