/*
 * Dagger factory for LinkMapper: a single shared factory whose get creates a new LinkMapper each
 * time.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class LinkMapperProvider implements Factory<LinkMapper> {
    private static final LinkMapperProvider INSTANCE = new LinkMapperProvider();
    public static LinkMapperProvider getInstance() { return INSTANCE; }
    public static LinkMapper create() { return new LinkMapper(); }
    @Override public LinkMapper get() { return create(); }
}
