package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

public final class ItemMapperProvider implements e.c.c_2<ItemMapper> {
    private static final ItemMapperProvider INSTANCE = new ItemMapperProvider();
    public static ItemMapperProvider getInstance() { return INSTANCE; }
    public static ItemMapper create() { return new ItemMapper(); }
    @Override public ItemMapper get() { return create(); }
}
