/*
 * Dagger factory with one shared instance from getInstance; each get builds a new PairMapper,
 * which has no dependencies.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class PairMapperFactory implements Factory<PairMapper> {

    private static final PairMapperFactory INSTANCE = new PairMapperFactory();

    public static PairMapperFactory getInstance() {
        return INSTANCE;
    }

    public static PairMapper newInstance() {
        return new PairMapper();
    }

    @Override
    public PairMapper get() {
        return newInstance();
    }

}
