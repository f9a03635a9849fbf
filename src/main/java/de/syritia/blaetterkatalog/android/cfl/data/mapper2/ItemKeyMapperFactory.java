/*
 * Dagger factory for a mapper with no dependencies: getInstance returns one shared factory, and
 * each get call builds a new ItemKeyMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class ItemKeyMapperFactory implements Factory<ItemKeyMapper> {

    private static final ItemKeyMapperFactory INSTANCE = new ItemKeyMapperFactory();

    public static ItemKeyMapperFactory getInstance() {
        return INSTANCE;
    }

    public static ItemKeyMapper newInstance() {
        return new ItemKeyMapper();
    }

    @Override
    public ItemKeyMapper get() {
        return newInstance();
    }

}
