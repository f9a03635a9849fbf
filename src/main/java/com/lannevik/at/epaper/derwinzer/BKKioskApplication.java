package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmMigrationHandler;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.util.Arrays;
import java.util.Set;

import timber.log.Timber;

/**
 * The Der Winzer kiosk app: builds the app component and hands out the activity, service and receiver injectors.
 */
public class BKKioskApplication extends BaseApplication implements HasAndroidInjector {

    Set<BaseRealmModule> realmModules;

    Bus eventBus;

    AppSettings settings;

    DispatchingAndroidInjector<Activity> activityInjector;

    DispatchingAndroidInjector<Service> serviceInjector;

    DispatchingAndroidInjector<BroadcastReceiver> receiverInjector;

    RealmMigrationHandler migrationHandler;

    @Override
    protected void initDependencies() {
        if (BaseApplication.debugEnabled) {
            Timber.plant(new Timber.DebugTree());
        }
        AppComponent.Builder builder = DaggerAppComponent.newBuilder()
                .setLaunchActivity(ShelfActivity.class)
                .setContext(this)
                .setAppConfig(this)
                .setDebugMode(BaseApplication.debugEnabled)
                .setDownloadManager((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE));
        builder.seedInstance(this);
        builder.build().inject(this);

        Object[] modules = realmModules.toArray();
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(modules[0], Arrays.copyOfRange(modules, 1, modules.length))
                .migration(migrationHandler)
                .build());
    }

    @Override
    protected void initNavigation() {
    }

    @Override
    protected void initLanguages() {
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return instance -> {
            if (instance instanceof Activity) {
                activityInjector.inject((Activity) instance);
            } else if (instance instanceof Service) {
                serviceInjector.inject((Service) instance);
            } else {
                receiverInjector.inject((BroadcastReceiver) instance);
            }
        };
    }
}
