/*
 * Registers the device for push notifications. requestToken checks the "gcm.enabled" setting and
 * notification permission, asks Firebase for an instance ID and hands the result to a
 * TokenListener. registerWithServer, given a token, sends it to a register URL. When notifications
 * are disallowed, it instead unregisters the stored token or shows a dialog leading to the app's
 * system settings. The "gcm_settings_identifier" preference chooses between those two fallbacks.
 * The dialog and a successful registration set it true, and a completed unregistration sets it
 * false.
 */
package de.syritia.blaetterkatalog.android.codebase.app.push;

import timber.log.Timber;
import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.Task;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PushRegistrar {

  private Context context;

  Settings settings;
  private CatalogSession appComponent;

  public PushRegistrar(Context context, Settings settings, CatalogSession appComponent) {
    this.context = context;
    this.settings = settings;
    this.appComponent = appComponent;
  }

  /**
   * All four settings must be non-empty to configure a separate Firebase app named "fcm_push"; if
   * any is missing, the default Firebase instance is used.
   */
  private FirebaseInstanceId createFirebaseInstance() {
    String firebaseProjectId = settings.getRawString("gcm.firebase.project_id", "");
    String firebaseApplicationId = settings.getRawString("gcm.firebase.application_id", "");
    String firebaseApiKey = settings.getRawString("gcm.firebase.api_key", "");
    String firebaseGcmSenderId = settings.getRawString("gcm.firebase.gcm_sender_id", "");

    if (StringUtils.isNotEmpty(firebaseProjectId) &&
        StringUtils.isNotEmpty(firebaseApplicationId) &&
        StringUtils.isNotEmpty(firebaseApiKey) &&
        StringUtils.isNotEmpty(firebaseGcmSenderId)) {

      FirebaseOptions firebase_options =
          new FirebaseOptions.Builder().setProjectId(firebaseProjectId)
                                  .setApplicationId(firebaseApplicationId)
                                  .setApiKey(firebaseApiKey)
                                  .setGcmSenderId(firebaseGcmSenderId)
                                  .build();

      FirebaseApp firebaseApp;
      // FirebaseApp.getInstance throws IllegalStateException while no app of that name exists. So
      // the first call initializes the app and later calls reuse it, since initializing the same
      // name twice is rejected.
      try {
        firebaseApp = FirebaseApp.getInstance("fcm_push");
      } catch (IllegalStateException e) {
        firebaseApp = FirebaseApp.initializeApp(context, firebase_options, "fcm_push");
      }

      return FirebaseInstanceId.getInstance(firebaseApp);
    } else {
      return FirebaseInstanceId.getInstance();
    }
  }

  public boolean isNotificationsAllowed() {

    // From API 33 the POST_NOTIFICATIONS runtime permission alone decides.
    if (Build.VERSION.SDK_INT >= 33) {
      int permissionStatus = ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS);

      return permissionStatus == PackageManager.PERMISSION_GRANTED;

    } else if (Build.VERSION.SDK_INT >= 26) {
      // On API 26 to 32, notifications count as allowed only when the app-level switch is on and
      // no channel is set to IMPORTANCE_NONE. One blocked channel returns false, and an app with
      // no channels passes.
      NotificationManager mNotificationManager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

      if (!mNotificationManager.areNotificationsEnabled()) return false;

      for (NotificationChannel channel : mNotificationManager.getNotificationChannels()) {
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) return false;
      }

      return true;
    } else {
      // Below API 26 only the app-level switch is checked.
      return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
  }

  /**
   * The dialog is posted to the UI thread, so callers running on a worker thread can use this
   * method.
   */
  public void showPermissionDialog(final Activity activity) {

    Runnable run = new Runnable() {
      @Override
      public void run() {
        // remember the dialogue was shown
        settings.putValue("gcm_settings_identifier", "true", Settings.StorageType.SHARED_PREFS);

        // The flag is stored before the dialog appears. Later registerWithServer calls with
        // notifications still disallowed therefore take the unregister branch and do not show the
        // dialog again.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(appComponent.getStringLookup().getTextByKey("settings_gcm_dialog_title"))
            .setMessage(appComponent.getStringLookup().getTextByKey("settings_gcm_dialog_message"))
            .setPositiveButton(appComponent.getStringLookup().getTextByKey("settings_gcm_dialog_show_permissions"), new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // to app settings
                Intent intent = new Intent();
                // Opens the system details screen for this package, where the user can turn
                // notifications on.
                intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                dialog.dismiss();
              }
            })
            .setNegativeButton(appComponent.getStringLookup().getTextByKey("settings_gcm_dialog_cancel"), new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });

        AlertDialog dialog = builder.create();
        dialog.show();
      }
    };

    activity.runOnUiThread(run);
  }

  public void requestToken(boolean showDialog, Activity activity) {
    // Only the exact string "true" enables push; any other value, including the default, skips the
    // token request.
    boolean gcm_enabled = settings.getStringWithDefault("gcm.enabled", "false").equals("true");

    if (gcm_enabled && isNotificationsAllowed()) {

      FirebaseInstanceId firebase = createFirebaseInstance();
      // The instance ID arrives asynchronously; the listener receives this registrar and the
      // dialog arguments to carry on when the task completes.
      Task<InstanceIdResult> task = firebase.getInstanceId();
      TokenListener listener = new TokenListener(this, showDialog, activity);
      task.addOnCompleteListener(listener);
    }
  }

  /**
   * OkHttp's execute blocks until the server answers, so this method must run off the main thread,
   * where Android forbids network calls.
   */
  public void registerWithServer(String fcm_token, boolean showDialog, Activity activity) {

    if (isNotificationsAllowed()) {
      OkHttpClient client = new OkHttpClient();
      try {
        Uri.Builder uriBuilder =
            Uri.parse(settings.getRawString("gcm.server.register.url",
                                            "https://push.flipbook.example/android_register"))
                .buildUpon();

        // Example: with display language "DE" and no shelf or group, the query becomes
        // appId=package, fcmRegistrationToken=token and lang=de. Uri.Builder percent-encodes each
        // value.
        uriBuilder.appendQueryParameter("appId", context.getPackageName())
            .appendQueryParameter("fcmRegistrationToken", fcm_token)
            .appendQueryParameter("lang", settings.getStringWithDefault("bkdisplaylanguage", "").toLowerCase());

        // Shelf and group id are appended only when set, so empty values are left out rather than
        // sent as empty parameters.
        if (!settings.getStringWithDefault("current_shelf_param", "").isEmpty()) {
          uriBuilder.appendQueryParameter("shelf", settings.getStringWithDefault("current_shelf_param", ""));
        }

        if (!settings.getStringWithDefault("current_groupid_param", "").isEmpty()) {
          uriBuilder.appendQueryParameter("groupId", settings.getStringWithDefault("current_groupid_param", ""));
        }

        Uri uri = uriBuilder.build();
        // the query carries the token, so it is left out of the log
        Timber.i("FCM is registering token: %s", uri.buildUpon().clearQuery().build().toString());

        Request request = new Request.Builder().url(uri.toString()).build();
        // Tags this thread's socket traffic for network statistics, so the request is not counted
        // as untagged.
        TrafficStats.setThreadStatsTag(1);
        client.newCall(request).execute();
        // The flag is set once the call returns without an IOException; on failure it keeps its
        // old value and the error is only logged.
        settings.putValue("gcm_settings_identifier", "true", Settings.StorageType.SHARED_PREFS);

      } catch (IOException e) {
        Timber.e(e, "failed to register with push manager");
      }

      // unregister when registered before but notifications are not allowed
    } else if (settings.getStringWithDefault("gcm_settings_identifier", "false").equals("true")) {

      // Reached only when notifications are disallowed and the flag is true after an earlier
      // registration or the dialog, so the token is withdrawn instead of asking the user again.
      unregisterWithServer();

    } else if (showDialog && activity != null) {
      // ask the user to allow notifications
      showPermissionDialog(activity);
    }
  }

  /**
   * Runs on a new thread because the call blocks on the network; the method returns at once, so
   * the flag changes later and no result reaches the caller.
   */
  public void unregisterWithServer() {
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {

        String fcm_token = "";
        if (settings != null) {
          fcm_token = settings.getStringWithDefault("fcm.token", "");
        }

        // Without a stored "fcm.token" nothing is sent and the flag stays true, so the next
        // disallowed registerWithServer call tries to unregister again.
        if (!fcm_token.isEmpty()) {
          OkHttpClient client = new OkHttpClient();
          try {

            Uri uri =
                Uri.parse(settings.getRawString("gcm.server.unregister.url",
                                                "https://push.flipbook.example/android_unregister"))
                    .buildUpon()
                    .appendQueryParameter("appId", context.getPackageName())
                    .appendQueryParameter("fcmRegistrationToken", fcm_token)
                    .build();

            // the query carries the token, so it is left out of the log
            Timber.i("FCM is unregistering token: %s", uri.buildUpon().clearQuery().build().toString());

            Request request = new Request.Builder().url(uri.toString()).build();

            client.newCall(request).execute();
            // Clearing the flag after a completed call lets registerWithServer show the dialog
            // again when showDialog is set.
            settings.putValue("gcm_settings_identifier", "false", Settings.StorageType.SHARED_PREFS);

          } catch (IOException e) {
            Timber.e(e, "failed to unregister with push manager");
          }
        } else {
          Timber.w("Can't unregister gcm-token with shelfmanager. No token found in settings.");
        }
      }
    });

    thread.start();
  }
}
