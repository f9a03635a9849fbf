package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

public final class ArticleMapperProvider implements e.c.c_2<ArticleMapper> {
    private final i.a.a<LinkMapper> linkMapperProvider;
    private final i.a.a<SectionMapper> sectionMapperProvider;
    private final i.a.a<ItemMapper> itemMapperProvider;
    private final i.a.a<IssueMapper> issueMapperProvider;
    private final i.a.a<ContentMapper> contentMapperProvider;

    public ArticleMapperProvider(i.a.a<LinkMapper> linkMapperProvider, i.a.a<SectionMapper> sectionMapperProvider, i.a.a<ItemMapper> itemMapperProvider, i.a.a<IssueMapper> issueMapperProvider, i.a.a<ContentMapper> contentMapperProvider) {
        this.linkMapperProvider = linkMapperProvider;
        this.sectionMapperProvider = sectionMapperProvider;
        this.itemMapperProvider = itemMapperProvider;
        this.issueMapperProvider = issueMapperProvider;
        this.contentMapperProvider = contentMapperProvider;
    }

    public static ArticleMapperProvider create(i.a.a<LinkMapper> linkMapperProvider, i.a.a<SectionMapper> sectionMapperProvider, i.a.a<ItemMapper> itemMapperProvider, i.a.a<IssueMapper> issueMapperProvider, i.a.a<ContentMapper> contentMapperProvider) {
        return new ArticleMapperProvider(linkMapperProvider, sectionMapperProvider, itemMapperProvider, issueMapperProvider, contentMapperProvider);
    }

    public static ArticleMapper newInstance(i.a.a<LinkMapper> linkMapperProvider, i.a.a<SectionMapper> sectionMapperProvider, i.a.a<ItemMapper> itemMapperProvider, i.a.a<IssueMapper> issueMapperProvider, i.a.a<ContentMapper> contentMapperProvider) {
        return new ArticleMapper(linkMapperProvider.get(), sectionMapperProvider.get(), itemMapperProvider.get(), issueMapperProvider.get(), contentMapperProvider.get());
    }

    @Override public ArticleMapper get() {
        return newInstance(linkMapperProvider, sectionMapperProvider, itemMapperProvider, issueMapperProvider, contentMapperProvider);
    }
}
