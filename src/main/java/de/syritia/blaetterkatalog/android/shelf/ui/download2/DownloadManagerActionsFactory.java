/*
 * Builds DownloadManagerActions from six injected providers: the Android DownloadManager, the
 * ElementRepository, the Otto event bus, two directories and the application. The constructor and
 * create only store the providers, and nothing is resolved until get() runs. get delegates to the
 * static provideInstance, which calls each provider's get once and passes the results to a new
 * DownloadManagerActions. Each get() therefore builds a new instance, though the providers may
 * still return shared dependencies.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.app.DownloadManager;

import com.squareup.otto.Bus;

import java.io.File;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import javax.inject.Provider;

public final class DownloadManagerActionsFactory implements Factory<DownloadManagerActions> {
  private final Provider<DownloadManager> downloadManagerProvider;

  private final Provider<ElementRepository> elementRepositoryProvider;

  private final Provider<Bus> eventBusProvider;

  /**
   * Base and cover directories share the type Provider<File>, so only their position tells them
   * apart; swapping the two arguments would still compile but would give the wrong folder to
   * DownloadManagerActions.
   */
  private final Provider<File> baseDirectoryProvider;

  private final Provider<File> coverDirectoryProvider;

  private final Provider<BaseApplication> applicationProvider;

  public DownloadManagerActionsFactory(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ElementRepository> elementRepositoryProvider,
      Provider<Bus> eventBusProvider,
      Provider<File> baseDirectoryProvider,
      Provider<File> coverDirectoryProvider,
      Provider<BaseApplication> applicationProvider) {
    this.downloadManagerProvider = downloadManagerProvider;
    this.elementRepositoryProvider = elementRepositoryProvider;
    this.eventBusProvider = eventBusProvider;
    this.baseDirectoryProvider = baseDirectoryProvider;
    this.coverDirectoryProvider = coverDirectoryProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public DownloadManagerActions get() {
    return provideInstance(
        downloadManagerProvider,
        elementRepositoryProvider,
        eventBusProvider,
        baseDirectoryProvider,
        coverDirectoryProvider,
        applicationProvider);
  }

  public static DownloadManagerActionsFactory create(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ElementRepository> elementRepositoryProvider,
      Provider<Bus> eventBusProvider,
      Provider<File> baseDirectoryProvider,
      Provider<File> coverDirectoryProvider,
      Provider<BaseApplication> applicationProvider) {
    return new DownloadManagerActionsFactory(
        downloadManagerProvider,
        elementRepositoryProvider,
        eventBusProvider,
        baseDirectoryProvider,
        coverDirectoryProvider,
        applicationProvider);
  }

  /**
   * Can be called without a factory instance; the providers are resolved in parameter order, so if
   * one provider's get throws, the providers after it are never called.
   */
  public static DownloadManagerActions provideInstance(
      Provider<DownloadManager> downloadManagerProvider,
      Provider<ElementRepository> elementRepositoryProvider,
      Provider<Bus> eventBusProvider,
      Provider<File> baseDirectoryProvider,
      Provider<File> coverDirectoryProvider,
      Provider<BaseApplication> applicationProvider) {
    return new DownloadManagerActions(
        downloadManagerProvider.get(),
        elementRepositoryProvider.get(),
        eventBusProvider.get(),
        baseDirectoryProvider.get(),
        coverDirectoryProvider.get(),
        applicationProvider.get());
  }
}
