package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;

import io.realm.z;

public class TransactionHolder implements Transaction {
    private final z realm;
    private final Boolean readOnly;

    public TransactionHolder(z realm, Boolean readOnly) {
        this.realm = realm;
        this.readOnly = readOnly;
        if (!readOnly) {
            lockWritePermission();
        }
    }

    private void lockWritePermission() {
        realm.a();
    }

    @Override
    public void commit() {
        if (!readOnly) {
            realm.q();
        }
        realm.close();
    }

    @Override
    public void commitAndKeepConnectionOpen() {
        if (!readOnly) {
            realm.q();
            lockWritePermission();
        }
    }

    public z getRealm() {
        return realm;
    }

    @Override
    public void rollback() {
        if (!readOnly) {
            realm.b();
        }
        realm.close();
    }
}
