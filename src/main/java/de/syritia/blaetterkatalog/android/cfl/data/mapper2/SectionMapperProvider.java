package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

public final class SectionMapperProvider implements e.c.c_2<SectionMapper> {
    private static final SectionMapperProvider INSTANCE = new SectionMapperProvider();
    public static SectionMapperProvider getInstance() { return INSTANCE; }
    public static SectionMapper create() { return new SectionMapper(); }
    @Override public SectionMapper get() { return create(); }
}
