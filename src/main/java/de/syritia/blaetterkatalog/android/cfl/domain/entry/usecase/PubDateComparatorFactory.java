/*
 * Dagger factory that returns a new PubDateComparator on every get(), while the factory itself is
 * one shared static instance.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.entry.usecase;

import dagger.internal.Factory;

public final class PubDateComparatorFactory implements Factory<PubDateComparator> {

    private static final PubDateComparatorFactory INSTANCE = new PubDateComparatorFactory();

    @Override public PubDateComparator get() {
        return newInstance();
    }

    public static PubDateComparatorFactory getInstance() {
        return INSTANCE;
    }

    public static PubDateComparator newInstance() {
        return new PubDateComparator();
    }
}
