/*
 * Dagger factory for SectionMapper: one shared factory instance, but get returns a new
 * SectionMapper on each call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class SectionMapperProvider implements Factory<SectionMapper> {
    private static final SectionMapperProvider INSTANCE = new SectionMapperProvider();
    public static SectionMapperProvider getInstance() { return INSTANCE; }
    public static SectionMapper create() { return new SectionMapper(); }
    @Override public SectionMapper get() { return create(); }
}
