/*
 * Dagger factory for ContentMapper: one shared factory instance, but get returns a new
 * ContentMapper on each call.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;

public final class ContentMapperProvider implements Factory<ContentMapper> {
    private static final ContentMapperProvider INSTANCE = new ContentMapperProvider();
    public static ContentMapperProvider getInstance() { return INSTANCE; }
    public static ContentMapper create() { return new ContentMapper(); }
    @Override public ContentMapper get() { return create(); }
}
