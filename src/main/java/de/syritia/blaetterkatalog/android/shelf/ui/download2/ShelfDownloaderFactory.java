/*
 * Builds ShelfDownloader instances from thirteen injected providers. The constructor and create()
 * only store the providers. Each get() call resolves all thirteen through createDownloader and
 * constructs a new ShelfDownloader in the same argument order as its constructor.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import android.content.Context;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteManager;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;

import dagger.internal.Factory;
import javax.inject.Provider;

import java.io.File;

/**
 * Implements Dagger's Factory, so the object graph obtains instances through get(); nothing here
 * scopes or caches the result.
 */
public final class ShelfDownloaderFactory implements Factory<ShelfDownloader> {
    /**
     * Providers are held unresolved; no value is fetched until createDownloader runs.
     */
    private final Provider<Context> contextProvider;

    private final Provider<Bus> eventBusProvider;

    private final Provider<File> cacheDirProvider;

    private final Provider<File> filesDirProvider;

    private final Provider<ElementRepository> issueRepositoryProvider;

    private final Provider<BaseApplication> appProvider;

    private final Provider<CatalogSession> storeProvider;

    private final Provider<ImageRepository> archiveProvider;

    private final Provider<Settings> settingsProvider;

    private final Provider<DownloadActions> stateListenerProvider;

    private final Provider<AutoDeleteManager> permissionProvider;

    private final Provider<Unzipper> unzipperProvider;

    private final Provider<ShelfTitleResolver> configProvider;

    /**
     * Parameter order mirrors ShelfDownloader's constructor. The two Provider<File> arguments
     * differ only by position, so swapping cacheDir and filesDir still compiles but hands each
     * directory to the other role.
     */
    public ShelfDownloaderFactory(Provider<Context> contextProvider, Provider<Bus> eventBusProvider,
            Provider<File> cacheDirProvider, Provider<File> filesDirProvider,
            Provider<ElementRepository> issueRepositoryProvider,
            Provider<BaseApplication> appProvider, Provider<CatalogSession> storeProvider,
            Provider<ImageRepository> archiveProvider, Provider<Settings> settingsProvider,
            Provider<DownloadActions> stateListenerProvider,
            Provider<AutoDeleteManager> permissionProvider, Provider<Unzipper> unzipperProvider,
            Provider<ShelfTitleResolver> configProvider) {
        this.contextProvider = contextProvider;
        this.eventBusProvider = eventBusProvider;
        this.cacheDirProvider = cacheDirProvider;
        this.filesDirProvider = filesDirProvider;
        this.issueRepositoryProvider = issueRepositoryProvider;
        this.appProvider = appProvider;
        this.storeProvider = storeProvider;
        this.archiveProvider = archiveProvider;
        this.settingsProvider = settingsProvider;
        this.stateListenerProvider = stateListenerProvider;
        this.permissionProvider = permissionProvider;
        this.unzipperProvider = unzipperProvider;
        this.configProvider = configProvider;
    }

    /**
     * Static entry point that only wraps the providers in a new factory; resolving them is left to
     * get().
     */
    public static ShelfDownloaderFactory create(Provider<Context> contextProvider,
            Provider<Bus> eventBusProvider, Provider<File> cacheDirProvider,
            Provider<File> filesDirProvider, Provider<ElementRepository> issueRepositoryProvider,
            Provider<BaseApplication> appProvider, Provider<CatalogSession> storeProvider,
            Provider<ImageRepository> archiveProvider, Provider<Settings> settingsProvider,
            Provider<DownloadActions> stateListenerProvider,
            Provider<AutoDeleteManager> permissionProvider, Provider<Unzipper> unzipperProvider,
            Provider<ShelfTitleResolver> configProvider) {
        return new ShelfDownloaderFactory(contextProvider, eventBusProvider, cacheDirProvider, filesDirProvider, issueRepositoryProvider, appProvider, storeProvider, archiveProvider, settingsProvider, stateListenerProvider, permissionProvider, unzipperProvider, configProvider);
    }

    /**
     * Resolves each provider exactly once per call and builds the downloader directly, without
     * needing a factory instance.
     */
    public static ShelfDownloader createDownloader(Provider<Context> contextProvider,
            Provider<Bus> eventBusProvider, Provider<File> cacheDirProvider,
            Provider<File> filesDirProvider, Provider<ElementRepository> issueRepositoryProvider,
            Provider<BaseApplication> appProvider, Provider<CatalogSession> storeProvider,
            Provider<ImageRepository> archiveProvider, Provider<Settings> settingsProvider,
            Provider<DownloadActions> stateListenerProvider,
            Provider<AutoDeleteManager> permissionProvider, Provider<Unzipper> unzipperProvider,
            Provider<ShelfTitleResolver> configProvider) {
        // What each get() returns, a new object or a shared one, depends on how that provider is
        // bound elsewhere in the graph.
        return new ShelfDownloader(contextProvider.get(), eventBusProvider.get(), cacheDirProvider.get(), filesDirProvider.get(), issueRepositoryProvider.get(), appProvider.get(), storeProvider.get(), archiveProvider.get(), settingsProvider.get(), stateListenerProvider.get(), permissionProvider.get(), unzipperProvider.get(), configProvider.get());
    }

    /**
     * Returns a new ShelfDownloader on every call. Because its constructor registers with the bus
     * and registers a broadcast receiver, each call adds another registered instance.
     */
    @Override
    public ShelfDownloader get() {
        return createDownloader(contextProvider, eventBusProvider, cacheDirProvider, filesDirProvider, issueRepositoryProvider, appProvider, storeProvider, archiveProvider, settingsProvider, stateListenerProvider, permissionProvider, unzipperProvider, configProvider);
    }
}
