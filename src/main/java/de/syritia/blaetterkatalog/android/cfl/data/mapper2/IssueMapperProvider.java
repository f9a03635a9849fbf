/*
 * Dagger factory for IssueMapper. It keeps a Provider for each of the five dependencies and builds
 * a new IssueMapper from them on every get.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class IssueMapperProvider implements Factory<IssueMapper> {
    private final Provider<ItemMapper> itemMapperProvider;
    private final Provider<ItemKeyMapper> linkMapperProvider;
    private final Provider<ListMapper> sectionMapperProvider;
    private final Provider<PairMapper> pageMapperProvider;
    private final Provider<LinkMapper2> contentMapperProvider;

    public IssueMapperProvider(Provider<ItemMapper> itemMapperProvider, Provider<ItemKeyMapper> linkMapperProvider, Provider<ListMapper> sectionMapperProvider, Provider<PairMapper> pageMapperProvider, Provider<LinkMapper2> contentMapperProvider) {
        this.itemMapperProvider = itemMapperProvider;
        this.linkMapperProvider = linkMapperProvider;
        this.sectionMapperProvider = sectionMapperProvider;
        this.pageMapperProvider = pageMapperProvider;
        this.contentMapperProvider = contentMapperProvider;
    }

    /**
     * Only stores the providers; none is asked for an instance until get is called.
     */
    public static IssueMapperProvider create(Provider<ItemMapper> itemMapperProvider, Provider<ItemKeyMapper> linkMapperProvider, Provider<ListMapper> sectionMapperProvider, Provider<PairMapper> pageMapperProvider, Provider<LinkMapper2> contentMapperProvider) {
        return new IssueMapperProvider(itemMapperProvider, linkMapperProvider, sectionMapperProvider, pageMapperProvider, contentMapperProvider);
    }

    /**
     * Calls get on each provider in item, link, section, page, content order to match the
     * IssueMapper constructor; whether each call returns a new instance is up to that provider.
     */
    public static IssueMapper newInstance(Provider<ItemMapper> itemMapperProvider, Provider<ItemKeyMapper> linkMapperProvider, Provider<ListMapper> sectionMapperProvider, Provider<PairMapper> pageMapperProvider, Provider<LinkMapper2> contentMapperProvider) {
        return new IssueMapper(itemMapperProvider.get(), linkMapperProvider.get(), sectionMapperProvider.get(), pageMapperProvider.get(), contentMapperProvider.get());
    }

    /**
     * Nothing is cached, so two calls return two distinct IssueMapper objects.
     */
    @Override public IssueMapper get() {
        return newInstance(itemMapperProvider, linkMapperProvider, sectionMapperProvider, pageMapperProvider, contentMapperProvider);
    }
}
