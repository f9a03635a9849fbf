/*
 * Supplies a NotificationHelper by delegating to the factory's create method, and fails fast if
 * that method yields null.
 */
package de.syritia.blaetterkatalog.android.fcm.di;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.fcm.notification.NotificationHelper;

public final class NotificationHelperModule {

	public static NotificationHelper provideNotificationHelper(Context ctx, Bus bus) {
		// Dagger's checkNotNull throws with this message instead of passing a null helper on to
		// its consumers.
		return Preconditions.checkNotNull(NotificationHelperFactory.create(ctx, bus), "Cannot return null from a non-@Nullable @Provides method");
	}
}
