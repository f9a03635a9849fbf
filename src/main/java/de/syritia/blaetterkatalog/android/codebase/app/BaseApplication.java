/*
 * Application base that reads the build's DEBUG flag, tracks the foreground activity and runs
 * subclass setup at startup. onCreate loads the flag, registers the activity tracker, and calls
 * initDependencies, initNavigation and initLanguages in that order. It then enables StrictMode
 * logging in debug builds. The tracked activity is held through a weak reference, so this object
 * never keeps it alive.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public abstract class BaseApplication extends TemplateData {
    /**
     * Static and false until loadDebugFlag has run in onCreate; any failure there also leaves it
     * false.
     */
    public static boolean debugEnabled;
    private Class<? extends Activity> mainActivityClass;
    /**
     * Starts as an empty reference rather than null, so getCurrentActivity returns null before any
     * activity exists instead of throwing.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private void loadDebugFlag() {
        try {
            // BuildConfig lives in the application's own package, so it is looked up by name
            Class<?> clazz = Class.forName(getApplicationContext().getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");

            // DEBUG is a static field, hence the null receiver; a non-boolean value fails the cast
            // and is handled by the catch below.
            debugEnabled = (boolean) field.get(null);
        } catch (Throwable ex) {
            Log.e("BkApplication", "Error determining IS_DEBUG status: '" + ex.getMessage() + "'.", ex);
            debugEnabled = false;
        }
    }

    protected abstract void initDependencies();

    protected abstract void initNavigation();

    protected abstract void initLanguages();

    protected void setMainActivity(Class<? extends Activity> value) {
        this.mainActivityClass = value;
    }

    /**
     * @return the activity in the foreground (the last one resumed), or null when none is
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must run before configureStrictMode, which reads debugEnabled.
        this.loadDebugFlag();
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());

        this.initDependencies();
        this.initNavigation();
        this.initLanguages();

        configureStrictMode();
    }

    // Keeps the activity that was resumed last until it is paused or destroyed.
    private final class CurrentActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation also counts, so an activity is current even before its first resume.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is the one tracked; destroying an older
            // activity leaves the current one in place.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }
    }

    private void configureStrictMode() {
        // Debug builds only; both policies detect every check and only log violations, never
        // crash.
        if (BaseApplication.debugEnabled) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }
}
