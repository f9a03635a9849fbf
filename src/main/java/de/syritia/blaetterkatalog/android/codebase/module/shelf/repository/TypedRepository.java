/*
 * Generic repository for SelectableItem subtypes; it adds to EntityRepository a single fetch
 * method that returns one T within the given Transaction.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.EntityRepository;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.SelectableItem;

public interface TypedRepository<T extends SelectableItem> extends EntityRepository<T> {

    T fetch(Transaction transaction);

}
