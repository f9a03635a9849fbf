package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import dagger.android.AndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;

public interface AppComponent extends AndroidInjector<BKKioskApplication> {

  abstract class Builder extends AndroidInjector.Builder<BKKioskApplication> {

    abstract Builder setContext(Context context);

    abstract Builder setAppConfig(BaseApplication appConfig);

    abstract Builder setDebugMode(Boolean debugMode);

    abstract Builder setLaunchActivity(Class<? extends Activity> launchActivity);

    abstract Builder setDownloadManager(DownloadManager downloadManager);

    @Override
    public abstract AppComponent build();
  }
}
