/*
 * Dagger factory for ArticleMapper. It holds one Provider per nested mapper, and on each get it
 * asks every provider for an instance and passes them to the ArticleMapper constructor. Whether
 * those nested instances are shared depends on the providers handed to create.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class ArticleMapperProvider implements Factory<ArticleMapper> {
    private final Provider<LinkMapper> linkMapperProvider;
    private final Provider<SectionMapper> sectionMapperProvider;
    private final Provider<ItemMapper> itemMapperProvider;
    private final Provider<IssueMapper> issueMapperProvider;
    private final Provider<ContentMapper> contentMapperProvider;

    public ArticleMapperProvider(Provider<LinkMapper> linkMapperProvider, Provider<SectionMapper> sectionMapperProvider, Provider<ItemMapper> itemMapperProvider, Provider<IssueMapper> issueMapperProvider, Provider<ContentMapper> contentMapperProvider) {
        this.linkMapperProvider = linkMapperProvider;
        this.sectionMapperProvider = sectionMapperProvider;
        this.itemMapperProvider = itemMapperProvider;
        this.issueMapperProvider = issueMapperProvider;
        this.contentMapperProvider = contentMapperProvider;
    }

    /**
     * Only stores the providers; no mapper is resolved until get is called.
     */
    public static ArticleMapperProvider create(Provider<LinkMapper> linkMapperProvider, Provider<SectionMapper> sectionMapperProvider, Provider<ItemMapper> itemMapperProvider, Provider<IssueMapper> issueMapperProvider, Provider<ContentMapper> contentMapperProvider) {
        return new ArticleMapperProvider(linkMapperProvider, sectionMapperProvider, itemMapperProvider, issueMapperProvider, contentMapperProvider);
    }

    /**
     * Resolves the providers in link, section, item, issue, content order, matching the
     * ArticleMapper constructor parameters; a mismatch would not compile, because each parameter
     * type differs.
     */
    public static ArticleMapper newInstance(Provider<LinkMapper> linkMapperProvider, Provider<SectionMapper> sectionMapperProvider, Provider<ItemMapper> itemMapperProvider, Provider<IssueMapper> issueMapperProvider, Provider<ContentMapper> contentMapperProvider) {
        return new ArticleMapper(linkMapperProvider.get(), sectionMapperProvider.get(), itemMapperProvider.get(), issueMapperProvider.get(), contentMapperProvider.get());
    }

    /**
     * Builds a new ArticleMapper on every call; nothing is cached here.
     */
    @Override public ArticleMapper get() {
        return newInstance(linkMapperProvider, sectionMapperProvider, itemMapperProvider, issueMapperProvider, contentMapperProvider);
    }
}
