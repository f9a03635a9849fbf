/*
 * Base for Realm repositories whose rows carry a selected flag, with fetch returning a single
 * selected entry. fetch reads all selected rows inside a locked realm. If none is selected it
 * selects the first row. If one is, it returns that row as it is. If several are, only the last
 * stays selected. Subclasses supply updateManaged to change the flag on a managed row, as well as
 * the inherited mapping between rows and domain items.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmHome;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.TypedRepository;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;

public abstract class RealmMapper<T extends SelectableItem, R extends RealmObject>
        extends RealmHome<T, R> implements TypedRepository<T> {

    @Override
    public T fetch(Transaction transaction) {
        final Realm realm = getRealmWithWriteLock(transaction);

        T result = null;
        try {
            final RealmResults<R> targetGroups = realm
                    .where(getRealmClass())
                    .equalTo("selected", Boolean.TRUE).findAll() ;

            if (targetGroups == null || targetGroups.size() <= 0) {
                // nothing selected yet: select the first entry
                final R realmTarget = realm
                        .where(getRealmClass())
                        .findFirst();
                // The selection is written before mapping, so the returned item already carries
                // it.
                this.updateManaged(realmTarget, true, transaction);
                result = this.transformFromRealm(realmTarget);

            } else if (targetGroups.size() == 1) {
                result = this.transformFromRealm(targetGroups.get(0));

            } else if (targetGroups.size() > 1) {

                // reset others;
                result = this.transformFromRealm(targetGroups.get(targetGroups.size()-1));

                for (int i = 0; i < targetGroups.size(); i++) {
                    if (i + 1 < targetGroups.size()) {
                        updateManaged(targetGroups.get(i), false, transaction);
                    }
                }
            }
        } finally {
            closeWritingRealmWhenTransactionEmpty(transaction, realm);
        }
        return result;
    }

    /**
     * Sets the selected flag on a row that is already managed; fetch calls it while holding the
     * write lock.
     */
    protected abstract void updateManaged(R managed, boolean selected, Transaction transaction);

}
