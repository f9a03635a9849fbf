/*
 * Dagger factory that returns a newly constructed FolderFlagRealmStore on every call, through one
 * shared factory instance.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

/**
 * Object used to construct an folder-flag Store object.
 */
public final class FolderFlagRealmStoreFactory implements dagger.internal.Factory<FolderFlagRealmStore> {

    private final static FolderFlagRealmStoreFactory instance = new FolderFlagRealmStoreFactory();

    public static FolderFlagRealmStoreFactory getInstance() {
        return instance;
    }

    public static FolderFlagRealmStore createStore() {
        return new FolderFlagRealmStore();
    }

    @Override
    public FolderFlagRealmStore get() {
        return createStore();
    }
}
