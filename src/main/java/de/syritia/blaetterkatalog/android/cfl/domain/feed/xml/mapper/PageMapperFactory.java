/*
 * Stateless Dagger-style factory. It keeps one shared factory instance, but each get() or
 * newInstance() call returns a new PageMapper.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.xml.mapper;

import dagger.internal.Factory;

public final class PageMapperFactory implements Factory<PageMapper> {
    private static final PageMapperFactory INSTANCE = new PageMapperFactory();

    @Override
    public PageMapper get() {
        return newInstance();
    }

    public static PageMapper newInstance() {
        return new PageMapper();
    }

    public static PageMapperFactory getInstance() {
        return INSTANCE;
    }
}
