/*
 * Dagger factory with one shared instance from getInstance; each get builds a new ItemMapper2,
 * because the mapper needs no injected parts.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class ItemMapperFactory implements Factory<ItemMapper2> {

    private static final ItemMapperFactory INSTANCE = new ItemMapperFactory();

    public static ItemMapperFactory getInstance() {
        return INSTANCE;
    }

    public static ItemMapper2 newInstance() {
        return new ItemMapper2();
    }

    @Override
    public ItemMapper2 get() {
        return newInstance();
    }

}
