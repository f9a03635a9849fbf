/*
 * Dagger factory that builds an RssFeedItemSource from an injected repository provider.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.entry.repository.EntryRepository;
import javax.inject.Provider;

public final class RssFeedItemSourceFactory implements Factory<RssFeedItemSource> {
    private final Provider<EntryRepository> feedParserProvider;

    public RssFeedItemSourceFactory(Provider<EntryRepository> feedParserProvider){
        this.feedParserProvider = feedParserProvider;
    }
    @Override public RssFeedItemSource get() {
        return provideInstance(feedParserProvider);
    }
    public static RssFeedItemSourceFactory create(Provider<EntryRepository> feedParserProvider){
        return new RssFeedItemSourceFactory(feedParserProvider);
    }
    /**
     * The provider is queried on each call, so each new RssFeedItemSource gets whatever repository
     * the provider returns at that moment; create only wraps the provider without resolving it.
     */
    public static RssFeedItemSource provideInstance(Provider<EntryRepository> feedParserProvider) {
        return new RssFeedItemSource(feedParserProvider.get());
    }
}
