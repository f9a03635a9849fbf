/*
 * Holds one Realm across several repository calls. A writable holder begins a write transaction
 * when it is built. commit or rollback ends that transaction and closes the Realm, while
 * commitAndKeepConnectionOpen commits and at once begins a new transaction on the same Realm.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;

import io.realm.Realm;

public class TransactionHolder implements Transaction {
    private final Realm realm;
    private final Boolean readOnly;

    public TransactionHolder(Realm realm, Boolean readOnly) {
        this.realm = realm;
        this.readOnly = readOnly;
        // readOnly must not be null, because it is unboxed here.
        if (!readOnly) {
            lockWritePermission();
        }
    }

    private void lockWritePermission() {
        realm.beginTransaction();
    }

    @Override
    public void commit() {
        if (!readOnly) {
            realm.commitTransaction();
        }
        realm.close();
    }

    @Override
    public void commitAndKeepConnectionOpen() {
        if (!readOnly) {
            realm.commitTransaction();
            lockWritePermission();
        }
    }

    public Realm getRealm() {
        return realm;
    }

    @Override
    public void rollback() {
        if (!readOnly) {
            realm.cancelTransaction();
        }
        realm.close();
    }
}
