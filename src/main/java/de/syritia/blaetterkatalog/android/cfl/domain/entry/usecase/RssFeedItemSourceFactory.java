package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.rss.repository.RssFeedRepository;
import javax.inject.Provider;

public final class RssFeedItemSourceFactory implements Factory<RssFeedItemSource> {
    private final Provider<RssFeedRepository> feedParserProvider;

    public RssFeedItemSourceFactory(Provider<RssFeedRepository> feedParserProvider){
        this.feedParserProvider = feedParserProvider;
    }
    @Override public RssFeedItemSource get() {
        return provideInstance(feedParserProvider);
    }
    public static RssFeedItemSourceFactory create(Provider<RssFeedRepository> feedParserProvider){
        return new RssFeedItemSourceFactory(feedParserProvider);
    }
    public static RssFeedItemSource provideInstance(Provider<RssFeedRepository> feedParserProvider) {
        return new RssFeedItemSource(feedParserProvider.get());
    }
}
