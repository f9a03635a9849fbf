package de.syritia.blaetterkatalog.android.cfl.domain.atom.mapper;

import e.c.c_2;

/**
 * Factory that supplies new {@link AtomArticleMapper} instances.
 */
public final class AtomArticleMapperProvider implements c_2<AtomArticleMapper> {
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
