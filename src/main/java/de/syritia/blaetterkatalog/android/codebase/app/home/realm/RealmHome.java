/*
 * A base repository that maps entities of type T to and from a Realm model type R chosen by
 * subclasses. Every operation takes an optional Transaction. With null, the operation opens its
 * own Realm, begins a write transaction when writing, and then commits and closes that Realm
 * itself. With a TransactionHolder, the operation uses the holder's Realm and leaves committing
 * and closing to the holder. Filters from the factory methods are applied in order to a query on
 * the subclass's Realm class.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.EntityRepository;
import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;

import io.realm.RealmQuery;
import io.realm.RealmObject;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class RealmHome<T, R extends RealmObject> implements EntityRepository<T> {

    private void applyFilters(final RealmQuery<R> query, QueryFilter[] filters) {
        // Filters are applied in array order, and consecutive conditions are joined by Realm's
        // default AND.
        for (QueryFilter filter : filters) {
            filter.applyFilter(query);
        }
    }

    protected void closeReadingRealmWhenTransactionEmpty(Transaction transaction, Realm realm) {
        if (transaction == null) {
            realm.close();
        }
    }

    /**
     * Only a Realm this class opened itself is committed and closed here. A Realm that belongs to
     * a transaction stays open.
     */
    protected void closeWritingRealmWhenTransactionEmpty(Transaction transaction, Realm realm) {
        if (transaction == null) {
            realm.commitTransaction();
            realm.close();
        }
    }

    @Override
    public QueryFilter createNotEmptyFilter(String fieldName) {
        return new NotEmptyRealmFilter(fieldName);
    }

    @Override
    public QueryFilter createOrFilter(QueryFilter... filters) {
        List<RealmFilter> filterList = new ArrayList<>(filters.length);
        for (QueryFilter filter : filters) {
            // Every argument must be a RealmFilter, otherwise this cast throws ClassCastException.
            filterList.add((RealmFilter) filter);
        }
        return new OrRealmFilter(filterList);
    }

    protected Realm createRealmInstance() {
        return Realm.getDefaultInstance();
    }

    @Override
    public Transaction createTransaction() {
        return createTransaction(true);
    }

    @Override
    public void delete(T object, Transaction transaction) {
        final Realm realm = getRealmWithWriteLock(transaction);

        // Deleting goes through copyToRealmOrUpdate, so a detached object first gets a managed
        // copy that can then be removed. This relies on R having a primary key.
        R element = realm.copyToRealmOrUpdate(transformToRealm(object));
        element.deleteFromRealm();

        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    @Override
    public List<T> findAll(Transaction transaction) {
        return findWithFilter(transaction);
    }

    @Override
    public List<T> findWithFilter(final Transaction transaction, QueryFilter... filters) {

        final Realm realm = getReadingRealm(transaction);

        RealmQuery<R> query = realm.where(getRealmClass());

        applyFilters(query, filters);

        // Results are converted to T before the Realm may be closed, because managed results
        // cannot be read once it is closed.
        List<T> result = transformFromRealm(query.findAll());

        closeReadingRealmWhenTransactionEmpty(transaction, realm);

        return result;
    }

    protected Realm getReadingRealm(Transaction transaction) {
        if (transaction == null) {
            return createRealmInstance();
        } else {
            return getRealmOfTransaction(transaction);
        }
    }

    protected Realm getRealmOfTransaction(Transaction transaction) {
        // Any Transaction that is not a TransactionHolder causes a ClassCastException.
        final TransactionHolder holder = (TransactionHolder) transaction;
        return holder.getRealm();
    }

    protected Realm getRealmWithWriteLock(Transaction transaction) {

        Realm realm;
        if (transaction == null) {
            realm = createRealmInstance();
            // A Realm opened here begins its own write transaction, which
            // closeWritingRealmWhenTransactionEmpty later commits.
            realm.beginTransaction();
        } else {
            realm = getRealmOfTransaction(transaction);
        }

        return realm;
    }

    protected abstract Class<R> getRealmClass();

    protected List<T> transformFromRealm(List<R> realmModels) {
        final List<T> modelList = new ArrayList<>();
        if (realmModels != null && realmModels.size() > 0) {
            for (R realmModel : realmModels) {
                modelList.add(transformFromRealm(realmModel));
            }
        }
        return modelList;
    }

    protected abstract T transformFromRealm(R realmModel);

    protected abstract R transformToRealm(T model);

    @Override
    public T updateOrInsert(T object, Transaction transaction) {
        final R realm_object;
        final Realm realm = getRealmWithWriteLock(transaction);
        try {
            realm_object =transformToRealm(object);
            realm.insertOrUpdate(realm_object);
            return transformFromRealm(realm_object);
        } catch (IllegalArgumentException ex) {
            Timber.e(ex, "Could not persist entity %s", object);
        } finally {
            closeWritingRealmWhenTransactionEmpty(transaction, realm);
        }

       return null;
    }

    @Override
    public RealmFilter createBooleanFilter(String fieldName, Boolean value) {
        return new BooleanRealmFilter(fieldName, value);
    }

    @Override
    public RealmFilter createStringFilter(String fieldName, String value) {
        return new StringRealmFilter(fieldName, value);
    }

    @Override
    public Transaction createTransaction(Boolean readOnly) {
        return new TransactionHolder(createRealmInstance(), readOnly);
    }
}
