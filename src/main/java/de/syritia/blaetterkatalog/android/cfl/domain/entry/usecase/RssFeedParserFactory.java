/*
 * Dagger factory that builds an RssFeedParser around a ContentLoadInteractor taken from the
 * injected provider.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.ContentLoadInteractor;
import javax.inject.Provider;

public final class RssFeedParserFactory implements Factory<RssFeedParser> {
    /**
     * Supplies the ContentLoadInteractor passed to each new RssFeedParser; it is resolved on each
     * get, not when the factory is constructed.
     */
    private final Provider<ContentLoadInteractor> autoConfigDatasourceProvider;

    public RssFeedParserFactory(Provider<ContentLoadInteractor> autoConfigDatasourceProvider){
        this.autoConfigDatasourceProvider = autoConfigDatasourceProvider;
    }
    @Override public RssFeedParser get() {
        return provideInstance(autoConfigDatasourceProvider);
    }
    public static RssFeedParserFactory create(Provider<ContentLoadInteractor> autoConfigDatasourceProvider){
        return new RssFeedParserFactory(autoConfigDatasourceProvider);
    }
    /**
     * Creates a new parser on every call and keeps none, so callers that need one shared parser
     * must hold on to it themselves.
     */
    public static RssFeedParser provideInstance(Provider<ContentLoadInteractor> autoConfigDatasourceProvider) {
        return new RssFeedParser(autoConfigDatasourceProvider.get());
    }
}
