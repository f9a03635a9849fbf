/*
 * Generic persistence contract for entities of type T. Every read and write takes a Transaction
 * from createTransaction. Queries are narrowed by QueryFilter objects built through the factory
 * methods, and createOrFilter combines several into one.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import java.util.List;

public interface EntityRepository<T> {
    T updateOrInsert(T value, Transaction transaction);

    void delete(T value, Transaction transaction);

    List<T> findAll(Transaction transaction);

    List<T> findWithFilter(Transaction transaction, QueryFilter... filters);

    QueryFilter createStringFilter(String column, String value);

    QueryFilter createNotEmptyFilter(String column);

    QueryFilter createBooleanFilter(String column, Boolean value);

    QueryFilter createOrFilter(QueryFilter... filter);

    Transaction createTransaction();

    Transaction createTransaction(Boolean readOnly);
}
