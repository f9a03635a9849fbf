package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.io.File;

import javax.inject.Provider;

public final class ArticleViewFragment_MembersInjector implements MembersInjector<ArticleViewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider;

  private final Provider<SettingsDialog> settingsDialogProvider;

  private final Provider<Bus> busProvider;

  private final Provider<XCoreTranslator> xCoreTranslatorProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<File> externalStoragePlaceProvider;

  private final Provider<XCoreAppSettings> xCoreAppSettingsProvider;

  public ArticleViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<Bus> busProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<Context> applicationContextProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    this.settingsDialogProvider = settingsDialogProvider;
    this.busProvider = busProvider;
    this.xCoreTranslatorProvider = xCoreTranslatorProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.externalStoragePlaceProvider = externalStoragePlaceProvider;
    this.xCoreAppSettingsProvider = xCoreAppSettingsProvider;
  }

  public static MembersInjector<ArticleViewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> childFragmentInjectorProvider,
      Provider<SettingsDialog> settingsDialogProvider,
      Provider<Bus> busProvider,
      Provider<XCoreTranslator> xCoreTranslatorProvider,
      Provider<Context> applicationContextProvider,
      Provider<File> externalStoragePlaceProvider,
      Provider<XCoreAppSettings> xCoreAppSettingsProvider) {
    return new ArticleViewFragment_MembersInjector(childFragmentInjectorProvider, settingsDialogProvider,
        busProvider, xCoreTranslatorProvider, applicationContextProvider, externalStoragePlaceProvider,
        xCoreAppSettingsProvider);
  }

  @Override
  public void injectMembers(ArticleViewFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, childFragmentInjectorProvider.get());
    injectSettingsDialog(instance, settingsDialogProvider.get());
    injectBus(instance, busProvider.get());
    injectXCoreTranslator(instance, xCoreTranslatorProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectExternalStoragePlace(instance, externalStoragePlaceProvider.get());
    injectXCoreAppSettings(instance, xCoreAppSettingsProvider.get());
  }

  public static void injectSettingsDialog(ArticleViewFragment instance, SettingsDialog settingsDialog) {
    instance.settingsDialog = settingsDialog;
  }

  public static void injectBus(ArticleViewFragment instance, Bus bus) {
    instance.bus = bus;
  }

  public static void injectXCoreTranslator(ArticleViewFragment instance, XCoreTranslator xCoreTranslator) {
    instance.xCoreTranslator = xCoreTranslator;
  }

  public static void injectApplicationContext(ArticleViewFragment instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectExternalStoragePlace(ArticleViewFragment instance, File externalStoragePlace) {
    instance.externalStoragePlace = externalStoragePlace;
  }

  public static void injectXCoreAppSettings(ArticleViewFragment instance, XCoreAppSettings xCoreAppSettings) {
    instance.xCoreAppSettings = xCoreAppSettings;
  }
}
