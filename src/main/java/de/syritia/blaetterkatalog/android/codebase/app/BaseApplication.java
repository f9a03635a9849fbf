package de.syritia.blaetterkatalog.android.codebase.app;

import android.app.Activity;
import android.os.StrictMode;
import android.util.Log;

import java.lang.reflect.Field;

public abstract class BaseApplication extends TemplateData {
    public static boolean debugEnabled;
    private Class<? extends Activity> mainActivityClass;

    private void loadDebugFlag() {
        try {
            // BuildConfig lives in the application's own package, so it is looked up by name
            Class<?> clazz = Class.forName(getApplicationContext().getPackageName() + ".BuildConfig");
            Field field = clazz.getField("DEBUG");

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

    @Override
    public void onCreate() {
        super.onCreate();

        this.loadDebugFlag();

        this.initDependencies();
        this.initNavigation();
        this.initLanguages();

        configureStrictMode();
    }

    private void configureStrictMode() {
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
