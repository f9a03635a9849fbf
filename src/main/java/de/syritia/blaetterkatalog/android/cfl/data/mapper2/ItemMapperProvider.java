/*
 * Dagger factory for ItemMapper: the factory itself is a shared singleton, but each get creates a
 * new ItemMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class ItemMapperProvider implements Factory<ItemMapper> {
    private static final ItemMapperProvider INSTANCE = new ItemMapperProvider();
    public static ItemMapperProvider getInstance() { return INSTANCE; }
    public static ItemMapper create() { return new ItemMapper(); }
    @Override public ItemMapper get() { return create(); }
}
