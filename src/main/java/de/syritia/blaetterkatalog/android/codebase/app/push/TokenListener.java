/*
 * Handles the end of a Firebase instance-ID request. When the task succeeds and has a result, the
 * listener stores the token in shared preferences through the registrar's settings and commits. It
 * then starts a background thread that registers the token with the server. Failed tasks are
 * ignored.
 */
package de.syritia.blaetterkatalog.android.codebase.app.push;

import android.app.Activity;

import com.google.firebase.iid.InstanceIdResult;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

class TokenListener implements OnCompleteListener<InstanceIdResult> {

  final PushRegistrar registrar;
  final boolean showDialog;
  final Activity activity;

  TokenListener(PushRegistrar registrar, boolean showDialog, Activity activity) {

    this.registrar = registrar;
    this.showDialog = showDialog;
    this.activity = activity;
  }

  @Override public void onComplete(Task<InstanceIdResult> task) {

    if (!task.isSuccessful()) {
      return;
    }

    // Get new Instance ID token
    InstanceIdResult result = task.getResult();
    if (result != null) {
      String token = result.getToken();

      registrar.settings.putValue("fcm.token", token,  Settings.StorageType.SHARED_PREFS);
      registrar.settings.commit();

      // The server call runs on its own thread, which keeps it off the thread that delivers this
      // callback.
      Thread thread = new Thread(new TokenRegistrationTask(this, token));

      thread.start();
    }
  }
}
