/*
 * Converts shelf entries between the domain CountryElement and the stored NameFlagRealm form
 * through the static mappers in the mapper package, and writes a single flag value back to
 * storage. updateManaged writes the flag straight onto an object that Realm already manages. For a
 * detached copy it looks up the stored record by name under a write lock, and it releases that
 * realm afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.NameFlagRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmToDomainMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;

import io.realm.Realm;

public class ShelfRealmMapper extends RealmMapper<CountryElement, NameFlagRealm> implements ShelfItemRepository {

    @Override
    protected void updateManaged(NameFlagRealm element, boolean value, Transaction transaction) {
        // A null element is ignored, so callers may pass the result of a lookup that found
        // nothing.
        if (element != null) {
            if (element.isManaged()) {
                element.setFlag(value);
            } else {
                // A detached copy cannot carry the change into storage, so the stored record with
                // the same name is fetched and updated instead; if no record has that name,
                // nothing is written.
                Realm realm = getRealmWithWriteLock(transaction);
                try {
                    NameFlagRealm realmObject = realm.where(getRealmClass()).equalTo("name", element.getName()).findFirst();
                    if (realmObject != null) {
                        realmObject.setFlag(value);
                    }
                } finally {
                    // Runs in finally so that the realm taken for writing is handed back even when
                    // the query throws.
                    closeWritingRealmWhenTransactionEmpty(transaction, realm);
                }
            }
        }
    }

    @Override
    protected CountryElement transformFromRealm(NameFlagRealm realmAttribute) {
        return RealmToDomainMapper.toDomainAttribute(realmAttribute);
    }

    @Override
    protected NameFlagRealm transformToRealm(CountryElement domainAttribute) {
        return DomainToRealmMapper.toRealmAttribute(domainAttribute);
    }

    @Override
    protected Class<NameFlagRealm> getRealmClass() {
        return NameFlagRealm.class;
    }

}
