/*
 * Supplies EntryDateComparator objects through a Dagger factory that needs no dependencies; one
 * shared factory instance is reused, and every get call builds a new comparator.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.usecase;

import dagger.internal.Factory;

public final class EntryDateComparatorFactory implements Factory<EntryDateComparator> {
    /**
     * One eager instance serves all callers because the factory holds no state.
     */
    private static final EntryDateComparatorFactory INSTANCE =
            new EntryDateComparatorFactory();

    public static EntryDateComparatorFactory getInstance() {
        return INSTANCE;
    }

    public static EntryDateComparator create() {
        return new EntryDateComparator();
    }

    @Override
    public EntryDateComparator get() {
        return create();
    }
}
