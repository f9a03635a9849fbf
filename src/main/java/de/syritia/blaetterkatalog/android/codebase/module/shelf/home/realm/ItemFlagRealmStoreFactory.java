/*
 * Dagger factory for ItemFlagRealmStore: the single shared factory's get() calls createStore(),
 * which builds a new store on every call, so injected stores are never reused.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

/**
 * Object used to construct an item-flag Store object.
 */
public final class ItemFlagRealmStoreFactory implements dagger.internal.Factory<ItemFlagRealmStore> {

    private final static ItemFlagRealmStoreFactory instance = new ItemFlagRealmStoreFactory();

    public static ItemFlagRealmStoreFactory getInstance() {
        return instance;
    }

    public static ItemFlagRealmStore createStore() {
        return new ItemFlagRealmStore();
    }

    @Override
    public ItemFlagRealmStore get() {
        return createStore();
    }
}
