// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics), not served by any registry
// here. The sources call getInstance(Context), setAnalyticsCollectionEnabled(boolean), logEvent(String, Bundle).
// Nothing leaves the device: the collection switch is kept in the app's shared preferences (it persists across
// launches, as in the real SDK); while it is on, each event is written to logcat (tag FA) and kept in memory.
// getLoggedEvents() / isAnalyticsCollectionEnabled() are not in the real API; they let a test read what was logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String PREFERENCES = "com.google.firebase.analytics";
    private static final String KEY_ENABLED = "measurement_enabled";
    private static FirebaseAnalytics instance;

    private final SharedPreferences preferences;
    private final List<Event> events = new ArrayList<>();

    private FirebaseAnalytics(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            instance = new FirebaseAnalytics(app);
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public void logEvent(String name, Bundle params) {
        if (!isAnalyticsCollectionEnabled()) {
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (events) {
            events.add(new Event(name, copy));
        }
        Log.d("FA", "Logging event: name=" + name + ", params=" + copy);
    }

    /** Not in the real API: the collection switch as last set (on by default, as in the real SDK). */
    public boolean isAnalyticsCollectionEnabled() {
        return preferences.getBoolean(KEY_ENABLED, true);
    }

    /** Not in the real API: the events logged in this process while collection was on. */
    public List<Event> getLoggedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    /** One logged event (not in the real API). */
    public static final class Event {
        public final String name;
        public final Bundle params;

        Event(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
