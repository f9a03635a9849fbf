/*
 * Hands out AtomArticleSummaryMapper objects through one shared factory instance. create and get
 * both return a fresh mapper each time, and getInstance always returns the same factory.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import dagger.internal.Factory;


/**
 * Factory that supplies new {@link AtomArticleSummaryMapper} instances.
 */
public final class AtomArticleSummaryMapperProvider implements Factory<AtomArticleSummaryMapper> {
    private static final AtomArticleSummaryMapperProvider INSTANCE =
            new AtomArticleSummaryMapperProvider();

    public static AtomArticleSummaryMapperProvider getInstance() {
        return INSTANCE;
    }

    public static AtomArticleSummaryMapper create() {
        return new AtomArticleSummaryMapper();
    }

    @Override
    public AtomArticleSummaryMapper get() {
        return create();
    }
}
