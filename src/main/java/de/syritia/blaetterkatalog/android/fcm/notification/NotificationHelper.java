/*
 * Turns push payloads into system notifications that open BootstrapActivity. The constructor
 * registers with the bus and, on Android O and up, creates a low-importance channel whose ID is
 * the package name. buildNotification uses that same ID, so the two must stay equal.
 * onMessageReceived reads body, title and push_id from the payload and defaults the title to the
 * app name. It then calls buildNotification, which may download a picture and packs the payload
 * fields into the launch intent's extras.
 */
package de.syritia.blaetterkatalog.android.fcm.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.fcm.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import timber.log.Timber;

public class NotificationHelper {
	private final Context context;
	private final NotificationManager notificationManager;

	public NotificationHelper(Context ctx, Bus bus) {
		context = ctx;

		// Without a bus the helper still works when it is called directly, as FcmListenerService
		// does, but it receives no posted events.
		if (bus != null) {
			bus.register(this);
		} else {
			Timber.e("Can't register '%s' to receive GCM-Messages. Bus is null.", NotificationHelper.class.getSimpleName());
		}

		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification channels exist only from API 26, and on older versions the builder's
		// channel ID is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String packageName = getPackageName2();
			String channelName = context.getString(R.string.default_notification_channel_name);
			NotificationChannel notificationChannel =
					new NotificationChannel(packageName, channelName, NotificationManager.IMPORTANCE_LOW);
			notificationManager.createNotificationChannel(notificationChannel);
		}
	}

	private String getPackageName2() {
		return context.getApplicationContext().getPackageName();
	}

	/**
	 * Downloads and decodes the image synchronously on the calling thread. It returns null for a
	 * malformed URL, a failed connection or an undecodable stream.
	 */
	private static Bitmap loadBitmap(String url) {
		Bitmap bmp = null;
		HttpURLConnection con;
		try {
			URL urlResource = new URL(url);
			// Tags sockets opened on this thread for TrafficStats accounting.
			TrafficStats.setThreadStatsTag(1);
			con = (HttpURLConnection) urlResource.openConnection();
			con.setDoInput(true);
			con.connect();
			InputStream is = con.getInputStream();

			bmp = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			Timber.e(e, "unable to load bitmap from url %s", url);
		}
		return bmp;
	}

	/**
	 * Prefers an app-supplied icon looked up by name. getIdentifier returns 0 when no such
	 * resource exists, and 0 selects the bundled default.
	 */
	private int getNotificationIcon() {
		int res;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			res = context.getResources().getIdentifier("gcm_icon_small", "drawable", getPackageName2());
		} else {
			res = context.getResources().getIdentifier("ic_launcher", "mipmap", getPackageName2());
		}

		return res != 0 ? res : R.drawable.ic_gcm_default_icon_small;
	}

	/**
	 * Returns null only when the context is null. A non-empty picture entry is downloaded before
	 * building, so this call blocks on the network.
	 */
	protected Notification buildNotification(String pushId, String message, String title, Map<String, String> data_) {
		Notification notification = null;
		if (context != null) {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, getPackageName2());

			Bitmap bitmap = null;
			String url = data_.get("picture");

			if (StringUtils.isNotEmpty(url)) {
				bitmap = loadBitmap(url);
			}

			mBuilder.setCategory("msg")
					.setPriority(NotificationCompat.PRIORITY_HIGH)
					.setContentText(message)
					.setContentTitle(title).setAutoCancel(true)
					.setSmallIcon(getNotificationIcon());

			if (bitmap != null) {
				// bigLargeIcon(null) hides the large icon in the expanded view, so the picture is
				// not shown twice.
				mBuilder.setLargeIcon(bitmap).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null));
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//noinspection deprecation
				mBuilder.setColor(context.getResources().getColor(R.color.colorPrimary));
			}

			// pushType and gotoType are always put in the extras, possibly as null. newsfeedId and
			// picture are put only when present.
			Bundle data = new Bundle();
			data.putString("push_id", pushId);
			data.putString("fcm_title", title);
			data.putString("fcm_message", message);

			data.putString("pushType", data_.get("pushType"));
			data.putString("gotoType", data_.get("gotoType"));
			if (data_.get("newsfeedId") != null) {
				data.putString("newsfeedId", data_.get("newsfeedId"));
			}
			if (url != null) {
				data.putString("picture", url);
			}

			Intent intent = new Intent(context, BootstrapActivity.class);
			intent.putExtras(data);

			// NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
			// drops the existing task, so the app starts again at BootstrapActivity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			int immutableFlag;
			// From API 31 a PendingIntent must declare its mutability, and creation fails without
			// it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				immutableFlag = PendingIntent.FLAG_IMMUTABLE;
			} else {
				immutableFlag = 0;
			}
			// Request code 0 with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so the
			// newest notification's extras replace the older ones.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
					PendingIntent.FLAG_CANCEL_CURRENT | immutableFlag);
			mBuilder.setContentIntent(pendingIntent);
			notification = mBuilder.build();
		} else {
			Timber.e("Can't setup notification. Context is null.");
		}

		return notification;
	}

	@Subscribe
	public void onMessageReceived(MessageEvent event) {
		if (event == null) {
			Timber.e("Can't publish notification: event not set.");
			return;
		}

		String pushId = event.getData().get("push_id");
		String message = event.getData().get("body");
		String title = event.getData().get("title");

		if (message != null) {
			if (title == null) {
				title = context.getString(R.string.app_name);
			}
			Notification notification = buildNotification(pushId, message, title, event.getData());
			if (notification != null) {
				// The fixed ID 42 makes each new push replace the notification already shown
				// instead of adding another.
				notificationManager.notify(42 /* ID of notification */, notification);
			} else {
				Timber.e("Can't publish notification. Notification object could not be built.");
			}
		} else {
			Timber.e("Can't publish notification: Event-Data has errors.");
		}
	}
}
