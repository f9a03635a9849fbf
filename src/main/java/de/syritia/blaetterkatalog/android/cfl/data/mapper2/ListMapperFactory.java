/*
 * Dagger factory for ListMapper that asks its provider for the ItemMapper2 each time a ListMapper
 * is built.
 */
package de.syritia.blaetterkatalog.android.cfl.data.mapper2;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ListMapperFactory implements Factory<ListMapper> {

    private final Provider<ItemMapper2> provider;

    public ListMapperFactory(final Provider<ItemMapper2> provider) {
        this.provider = provider;
    }

    public static ListMapperFactory create(final Provider<ItemMapper2> provider) {
        return new ListMapperFactory(provider);
    }

    /**
     * Calls provider.get() once per ListMapper; create only stores the provider, and nothing is
     * built until get is called.
     */
    public static ListMapper newInstance(final Provider<ItemMapper2> provider) {
        return new ListMapper(provider.get());
    }

    @Override
    public ListMapper get() {
        return newInstance(this.provider);
    }

}
