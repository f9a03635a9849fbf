package com.lannevik.at.epaper.derwinzer;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;

import com.squareup.otto.Bus;

import dagger.android.DispatchingAndroidInjector;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BaseRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmMigrationHandler;
import de.syritia.blaetterkatalog.android.codebase.app.settings.AppSettings;
import java.util.Set;

public final class BKKioskApplicationMembersInjector {

  public static void injectRealmModules(BKKioskApplication instance, Set<BaseRealmModule> realmModules) {
    instance.realmModules = realmModules;
  }

  public static void injectEventBus(BKKioskApplication instance, Bus eventBus) {
    instance.eventBus = eventBus;
  }

  public static void injectSettings(BKKioskApplication instance, AppSettings settings) {
    instance.settings = settings;
  }

  public static void injectActivityInjector(BKKioskApplication instance, DispatchingAndroidInjector<Activity> activityInjector) {
    instance.activityInjector = activityInjector;
  }

  public static void injectServiceInjector(BKKioskApplication instance, DispatchingAndroidInjector<Service> serviceInjector) {
    instance.serviceInjector = serviceInjector;
  }

  public static void injectReceiverInjector(BKKioskApplication instance, DispatchingAndroidInjector<BroadcastReceiver> receiverInjector) {
    instance.receiverInjector = receiverInjector;
  }

  public static void injectMigrationHandler(BKKioskApplication instance, RealmMigrationHandler migrationHandler) {
    instance.migrationHandler = migrationHandler;
  }
}
