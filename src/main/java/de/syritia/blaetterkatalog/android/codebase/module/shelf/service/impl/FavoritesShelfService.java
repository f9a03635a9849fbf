/*
 * Supplies shelf elements whose element.favorite flag is true, using the inherited ShelfLoader
 * flow for everything except element listing, sort order and page index. The sort order comes from
 * the first shelf, among those found for the requested one, that yields a count for the element.
 * The page index is always zero.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import java.util.List;

public class FavoritesShelfService extends ShelfLoader {

    /**
     * The same store is also handed to the superclass; this class uses it for transactions, counts
     * and filtered listing.
     */
    private final ShelfBookStore store;

    protected FavoritesShelfService(ShelfEntryRepository repository, com.squareup.otto.Bus eventBus, ShelfBookStore store, ShelfRequestFactory2 requestFactory) {
        super(repository, store, eventBus, requestFactory);
        this.store = store;
    }

    /**
     * Opens one store transaction and stops at the first non-null count, then commits. It writes
     * the result into the element even when it is null. For example, when findShelvesFor returns
     * no shelves, order stays null and the element's sort order is set to null.
     */
    @Override
    public Integer load(Element2 element, GroupContainer shelves, Shelf shelf) {
        Transaction transaction = store.createTransaction();
        Integer order = null;

        for (Shelf s : findShelvesFor(shelf, transaction)) {
            order = store.countForEntry(element, s, transaction);
            if (order != null) {
                break;
            }
        }
        transaction.commit();
        element.setSortOrder(order);

        return order;
    }

    @Override
    public Integer getPageIndex(GroupElement group, Shelf shelf, int priority) {
        return 0;
    }

    /**
     * Lists only the entries that match a boolean filter of element.favorite equal to TRUE, inside
     * the caller's transaction.
     */
    @Override
    protected List<Element2> createElements(GroupContainer targetGroup, Shelf shelf, Transaction transaction) {
        return store.listWith(shelf, transaction, true, store.createBooleanFilter("element.favorite", Boolean.TRUE));
    }
}
