/*
 * Persists the enabled state of named flags in Realm, converting between TargetGroup domain
 * objects and RealmNamedFlag records through the shared mapper classes. The overrides give the
 * RealmMapper base its entity class, both conversions and an in-place flag update; the update
 * edits a managed object directly, or otherwise looks up the stored record by name inside a
 * write-locked Realm.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmNamedFlag;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmToDomainMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;

import io.realm.Realm;

public class FolderFlagRealmStore extends RealmMapper<TargetGroup, RealmNamedFlag> implements ShelfIndexRepository {

    @Override
    protected void updateManaged(RealmNamedFlag flagRealm, boolean flag, Transaction transaction) {
        // A null flag is ignored and nothing is written.
        if (flagRealm != null) {
            // Realm allows setters on a managed object only inside an active write transaction, so
            // the caller must already hold one here.
            if (flagRealm.isManaged()) {
                flagRealm.setEnabled(flag);
            } else {
                // A detached copy would not persist a change, so the stored record with the same
                // name is fetched and updated instead.
                final Realm realm = getRealmWithWriteLock(transaction);
                try {
                    final RealmNamedFlag realmEntity = realm.where(getRealmClass()).equalTo("name", flagRealm.getName()).findFirst();
                    // If no record has that name, nothing is created or written.
                    if (realmEntity != null) {
                        realmEntity.setEnabled(flag);
                    }
                } finally {
                    // Runs in finally so the Realm taken above is handed back even when the query
                    // throws.
                    closeWritingRealmWhenTransactionEmpty(transaction, realm);
                }
            }
        }
    }

    @Override
    protected TargetGroup transformFromRealm(RealmNamedFlag realmFlag) {
        return RealmToDomainMapper.toDomainFlag(realmFlag);
    }

    @Override
    protected RealmNamedFlag transformToRealm(TargetGroup domainFlag) {
        return DomainToRealmMapper.toRealmFlag(domainFlag);
    }

    @Override
    protected Class<RealmNamedFlag> getRealmClass() {
        return RealmNamedFlag.class;
    }

}
