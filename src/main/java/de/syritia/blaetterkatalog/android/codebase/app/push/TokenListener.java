package de.syritia.blaetterkatalog.android.codebase.app.push;

import android.app.Activity;

import com.google.firebase.iid.p;

import d.d.a.b.h.c_2;
import d.d.a.b.h.h_2;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

class TokenListener implements c_2<p> {

  final PushRegistrar registrar;
  final boolean showDialog;
  final Activity activity;

  TokenListener(PushRegistrar registrar, boolean showDialog, Activity activity) {

    this.registrar = registrar;
    this.showDialog = showDialog;
    this.activity = activity;
  }

  @Override public void a(h_2<p> task) {

    if (!task.n()) {
      return;
    }

    // Get new Instance ID token
    p result = task.j();
    if (result != null) {
      String token = result.a();

      registrar.settings.putValue("fcm.token", token,  Settings.StorageType.SHARED_PREFS);
      registrar.settings.commit();

      Thread thread = new Thread(new TokenRegistrationTask(this, token));

      thread.start();
    }
  }
}
