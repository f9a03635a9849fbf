// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid), not served by any registry here.
// Only the members the sources call: getInstance(), getInstance(app), getInstanceId().
// The instance id and the token are made on the device (random UUIDs) and kept in the app's shared preferences
// per FirebaseApp, so they stay the same across launches; no network. getInstanceId() hands them back through
// an already completed Task whose listeners run on the main thread.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.android.gms.appid";
    private static final Map<String, FirebaseInstanceId> INSTANCES = new HashMap<>();

    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseInstanceId getInstance(FirebaseApp app) {
        FirebaseInstanceId instance = INSTANCES.get(app.getName());
        if (instance == null || instance.app != app) {
            instance = new FirebaseInstanceId(app);
            INSTANCES.put(app.getName(), instance);
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences prefs = app.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String id;
        String token;
        synchronized (FirebaseInstanceId.class) {
            String idKey = "|S|" + app.getName() + "|id";
            String tokenKey = "|T|" + app.getName() + "|token";
            id = prefs.getString(idKey, null);
            token = prefs.getString(tokenKey, null);
            if (id == null || token == null) {
                id = UUID.randomUUID().toString();
                token = id + ":" + UUID.randomUUID();
                prefs.edit().putString(idKey, id).putString(tokenKey, token).commit();
            }
        }
        final String resultToken = token;
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return resultToken;
            }
        });
    }
}
