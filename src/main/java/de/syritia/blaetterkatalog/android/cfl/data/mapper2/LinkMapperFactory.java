/*
 * Dagger factory with one shared instance from getInstance; each get builds a new LinkMapper2,
 * since the mapper takes no constructor arguments.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class LinkMapperFactory implements Factory<LinkMapper2> {

    private static final LinkMapperFactory INSTANCE = new LinkMapperFactory();

    public static LinkMapperFactory getInstance() {
        return INSTANCE;
    }

    public static LinkMapper2 newInstance() {
        return new LinkMapper2();
    }

    @Override
    public LinkMapper2 get() {
        return newInstance();
    }

}
