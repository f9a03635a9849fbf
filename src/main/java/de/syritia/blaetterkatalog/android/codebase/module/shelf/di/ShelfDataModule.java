/*
 * Maps concrete Realm-backed store classes to the repository interfaces used by the shelf, and
 * chooses the HTTP source implementation. The five bind methods return their argument unchanged,
 * so each concrete class must implement the matching interface. RealmAdapterFactory and
 * RealmCollectionFactory call two of them. provideShelfService picks between two request classes
 * built from the same settings, security service and event bus.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di;

import app.login.security.SecurityService;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.HttpSource;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.FolderFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.HomeRealmPage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ItemFlagRealmStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CredentialRequestService;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfRequestFactory;
import com.squareup.otto.Bus;

public abstract class ShelfDataModule {

    /**
     * Returns the page object itself with no wrapping or copying, so users of ShelfEntryRepository
     * share state with that HomeRealmPage instance.
     */
    static ShelfEntryRepository bindShelfEntryRepository(HomeRealmPage realm) {
        return realm;
    }

    static ShelfIndexRepository bindShelfIndexRepository(FolderFlagRealmStore realm) {
        return realm;
    }

    static ShelfMetaRepository bindShelfMetaRepository(ItemFlagRealmStore realm) {
        return realm;
    }

    static ShelfBookStore bindShelfBookStore(RealmShelfRepository realm) {
        return realm;
    }

    static ShelfItemRepository bindShelfItemRepository(ShelfRealmMapper realm) {
        return realm;
    }

    /**
     * A true flag yields ShelfRequestFactory and false yields CredentialRequestService. The
     * ternary unboxes the Boolean, so a null flag throws NullPointerException before either object
     * is built.
     */
    static HttpSource provideShelfService(Boolean useShelfRequestFactory, Settings settings,
                                          SecurityService securityService, Bus bus) {
        return useShelfRequestFactory ? new ShelfRequestFactory(settings, securityService, bus):
                new CredentialRequestService(settings, securityService, bus);
    }


}
