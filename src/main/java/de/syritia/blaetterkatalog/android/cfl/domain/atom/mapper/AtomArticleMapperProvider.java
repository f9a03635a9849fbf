/*
 * Supplies AtomArticleMapper instances through one shared factory object. Both create and get
 * build a new mapper on every call, so no mapper is shared between callers.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import dagger.internal.Factory;


/**
 * Factory that supplies new {@link AtomArticleMapper} instances.
 */
public final class AtomArticleMapperProvider implements Factory<AtomArticleMapper> {
    private static final AtomArticleMapperProvider INSTANCE =
            new AtomArticleMapperProvider();

    public static AtomArticleMapperProvider getInstance() {
        return INSTANCE;
    }

    public static AtomArticleMapper create() {
        return new AtomArticleMapper();
    }

    @Override
    public AtomArticleMapper get() {
        return create();
    }
}
