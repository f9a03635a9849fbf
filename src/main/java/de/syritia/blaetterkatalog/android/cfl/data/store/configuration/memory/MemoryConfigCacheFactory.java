/*
 * Dagger factory kept as one shared instance; each get still returns a new, empty
 * MemoryConfigCache that holds no entries from earlier ones.
 */
package de.syritia.blaetterkatalog.android.cfl.data.store.configuration.memory;

import dagger.internal.Factory;


public final class MemoryConfigCacheFactory implements Factory<MemoryConfigCache> {

    private static final MemoryConfigCacheFactory INSTANCE = new MemoryConfigCacheFactory();

    @Override
    public MemoryConfigCache get() {
        return newInstance();
    }

    public static MemoryConfigCacheFactory getInstance() {
        return INSTANCE;
    }

    public static MemoryConfigCache newInstance() {
        return new MemoryConfigCache();
    }

}
