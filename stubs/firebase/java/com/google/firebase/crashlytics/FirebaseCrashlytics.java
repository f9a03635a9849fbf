// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics), not served by any
// registry here. The sources call getInstance() and setCrashlyticsCollectionEnabled(boolean).
// Nothing leaves the device: the switch is kept in memory and, once an application context is known, in shared
// preferences (persisted across launches like the real SDK). It sends no reports.
// isCrashlyticsCollectionEnabled() is not in the real API; it lets a test read the switch.
package com.google.firebase.crashlytics;

import android.content.Context;
import android.content.SharedPreferences;

public class FirebaseCrashlytics {
    private static final String PREFERENCES = "com.google.firebase.crashlytics";
    private static final String KEY_ENABLED = "firebase_crashlytics_collection_enabled";
    private static FirebaseCrashlytics instance;

    private Boolean enabled;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        this.enabled = enabled;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
        }
    }

    /** Not in the real API: the switch as last set (on by default, as in the real SDK). */
    public boolean isCrashlyticsCollectionEnabled() {
        if (enabled == null) {
            SharedPreferences preferences = preferences();
            enabled = preferences == null || preferences.getBoolean(KEY_ENABLED, true);
        }
        return enabled;
    }

    private static SharedPreferences preferences() {
        Context context = applicationContext();
        return context == null ? null : context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    // The real SDK gets its context from FirebaseApp's component registrar; here the running application is used.
    private static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
