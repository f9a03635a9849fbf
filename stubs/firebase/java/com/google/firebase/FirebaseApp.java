// Stand-in for com.google.firebase.FirebaseApp (firebase-common), not served by any registry here.
// The sources call getInstance(name) and initializeApp(context, options, name); getInstance() and
// initializeApp(context) are here for the default app (the host's FirebaseInitProvider calls the latter on a
// real device; it reads google_app_id / google_api_key / gcm_defaultSenderId / project_id from the app's
// string resources and returns null when they are absent, as the real one does). No network.
package com.google.firebase;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static final Object LOCK = new Object();
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;

    private FirebaseApp(Context applicationContext, String name, FirebaseOptions options) {
        this.applicationContext = applicationContext;
        this.name = name;
        this.options = options;
    }

    public static FirebaseApp getInstance() {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(DEFAULT_APP_NAME);
            if (app == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                        + "Make sure to call FirebaseApp.initializeApp(Context) first.");
            }
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (LOCK) {
            FirebaseApp app = INSTANCES.get(normalize(name));
            if (app == null) {
                throw new IllegalStateException(String.format(
                        "FirebaseApp with name %s doesn't exist. Available app names: %s", name, INSTANCES.keySet()));
            }
            return app;
        }
    }

    public static FirebaseApp initializeApp(Context context) {
        synchronized (LOCK) {
            if (INSTANCES.containsKey(DEFAULT_APP_NAME)) {
                return getInstance();
            }
            String appId = resourceString(context, "google_app_id");
            if (appId == null || appId.isEmpty()) {
                return null;
            }
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder().setApplicationId(appId);
            String apiKey = resourceString(context, "google_api_key");
            if (apiKey != null && !apiKey.isEmpty()) {
                builder.setApiKey(apiKey);
            }
            builder.setGcmSenderId(resourceString(context, "gcm_defaultSenderId"));
            builder.setProjectId(resourceString(context, "project_id"));
            return initializeApp(context, builder.build(), DEFAULT_APP_NAME);
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        String normalized = normalize(name);
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (LOCK) {
            if (INSTANCES.containsKey(normalized)) {
                throw new IllegalStateException("FirebaseApp name " + normalized + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(appContext, normalized, options);
            INSTANCES.put(normalized, app);
            return app;
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return name;
    }

    private static String normalize(String name) {
        return name.trim();
    }

    private static String resourceString(Context context, String resourceName) {
        int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    @Override
    public String toString() {
        return "FirebaseApp{name=" + name + "}";
    }
}
