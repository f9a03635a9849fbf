package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

public final class IssueMapperProvider implements e.c.c_2<IssueMapper> {
    private final i.a.a<ItemMapper> itemMapperProvider;
    private final i.a.a<ItemKeyMapper> linkMapperProvider;
    private final i.a.a<ListMapper> sectionMapperProvider;
    private final i.a.a<PairMapper> pageMapperProvider;
    private final i.a.a<LinkMapper2> contentMapperProvider;

    public IssueMapperProvider(i.a.a<ItemMapper> itemMapperProvider, i.a.a<ItemKeyMapper> linkMapperProvider, i.a.a<ListMapper> sectionMapperProvider, i.a.a<PairMapper> pageMapperProvider, i.a.a<LinkMapper2> contentMapperProvider) {
        this.itemMapperProvider = itemMapperProvider;
        this.linkMapperProvider = linkMapperProvider;
        this.sectionMapperProvider = sectionMapperProvider;
        this.pageMapperProvider = pageMapperProvider;
        this.contentMapperProvider = contentMapperProvider;
    }

    public static IssueMapperProvider create(i.a.a<ItemMapper> itemMapperProvider, i.a.a<ItemKeyMapper> linkMapperProvider, i.a.a<ListMapper> sectionMapperProvider, i.a.a<PairMapper> pageMapperProvider, i.a.a<LinkMapper2> contentMapperProvider) {
        return new IssueMapperProvider(itemMapperProvider, linkMapperProvider, sectionMapperProvider, pageMapperProvider, contentMapperProvider);
    }

    public static IssueMapper newInstance(i.a.a<ItemMapper> itemMapperProvider, i.a.a<ItemKeyMapper> linkMapperProvider, i.a.a<ListMapper> sectionMapperProvider, i.a.a<PairMapper> pageMapperProvider, i.a.a<LinkMapper2> contentMapperProvider) {
        return new IssueMapper(itemMapperProvider.get(), linkMapperProvider.get(), sectionMapperProvider.get(), pageMapperProvider.get(), contentMapperProvider.get());
    }

    @Override public IssueMapper get() {
        return newInstance(itemMapperProvider, linkMapperProvider, sectionMapperProvider, pageMapperProvider, contentMapperProvider);
    }
}
