/*
 * Builds AutoDeleteManager objects for dependency injection. It holds four providers and resolves
 * each of them again on every get() call. The static create method only wraps the providers in a
 * factory. The static provideAutoDeleteManager method resolves them in order and passes the
 * results to the manager's constructor. Nothing is cached, so each get() yields a new manager.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoDeleteManagerFactory implements Factory<AutoDeleteManager> {
    private final Provider<Settings> settingsProvider;
    /**
     * Despite its name, this supplies the CatalogSession passed as the manager's second
     * constructor argument.
     */
    private final Provider<CatalogSession> localizerProvider;
    private final Provider<ElementRepository> shelfServiceProvider;
    private final Provider<DownloadActions> downloadRemoverProvider;


    public AutoDeleteManagerFactory(Provider<Settings> provider, Provider<CatalogSession> provider2, Provider<ElementRepository> provider3, Provider<DownloadActions> provider4) {
        this.settingsProvider = provider;
        this.localizerProvider = provider2;
        this.shelfServiceProvider = provider3;
        this.downloadRemoverProvider = provider4;
    }

    public static AutoDeleteManagerFactory create(Provider<Settings> provider, Provider<CatalogSession> provider2, Provider<ElementRepository> provider3, Provider<DownloadActions> provider4) {
        return new AutoDeleteManagerFactory(provider, provider2, provider3, provider4);
    }

    /**
     * Calls get() on each provider in argument order, so each provider's own scoping decides
     * whether dependencies are shared between managers; the argument order must match
     * AutoDeleteManager's constructor.
     */
    public static AutoDeleteManager provideAutoDeleteManager(Provider<Settings> provider, Provider<CatalogSession> provider2, Provider<ElementRepository> provider3, Provider<DownloadActions> provider4) {
        return new AutoDeleteManager(provider.get(), provider2.get(), provider3.get(), provider4.get());
    }


    /**
     * Delegates to the static method with the stored providers, building a fresh AutoDeleteManager
     * on every call.
     */
    @Override
    public AutoDeleteManager get() {
        return provideAutoDeleteManager(this.settingsProvider, this.localizerProvider, this.shelfServiceProvider, this.downloadRemoverProvider);
    }
}
