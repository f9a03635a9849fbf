/*
 * Stores the on/off flag of named ShelfType entries in Realm as FlagRealm records, converting both
 * ways through the link methods of the shared mappers. Updates take the same two paths as the
 * folder-flag store, keyed by the record's name field.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.FlagRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmToDomainMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;

import io.realm.Realm;

public class ItemFlagRealmStore extends RealmMapper<ShelfType, FlagRealm> implements ShelfMetaRepository {

    @Override
    protected void updateManaged(FlagRealm flagRealm, boolean flag, Transaction transaction) {
        // A null argument is skipped without any Realm access.
        if (flagRealm != null) {
            // Writing to a managed object needs the caller to be inside a Realm write transaction.
            if (flagRealm.isManaged()) {
                flagRealm.setFlag(flag);
            } else {
                // For an unmanaged object, the stored twin is located by name, for example a
                // detached copy named "news" updates the persisted "news" record.
                final Realm realm = getRealmWithWriteLock(transaction);
                try {
                    final FlagRealm realmEntity = realm.where(getRealmClass()).equalTo("name", flagRealm.getName()).findFirst();
                    // A missing record leaves the store unchanged; no new entry is inserted.
                    if (realmEntity != null) {
                        realmEntity.setFlag(flag);
                    }
                } finally {
                    // Releases the write-locked Realm in finally, so a failing query cannot leave
                    // it held.
                    closeWritingRealmWhenTransactionEmpty(transaction, realm);
                }
            }
        }
    }

    @Override
    protected ShelfType transformFromRealm(FlagRealm realmFlag) {
        // Realm records map to domain objects through the link mapper, not the flag mapper used
        // for target groups.
        return RealmToDomainMapper.toDomainLink(realmFlag);
    }

    @Override
    protected FlagRealm transformToRealm(ShelfType domainFlag) {
        return DomainToRealmMapper.toRealmLink(domainFlag);
    }

    @Override
    protected Class<FlagRealm> getRealmClass() {
        return FlagRealm.class;
    }

}
