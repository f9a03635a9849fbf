/*
 * Variant of ShelfLoader whose element queries use an or-filter that matches downloaded elements
 * or groups. When purchasedOnly is set, the filter also matches purchased elements. Both lookups
 * walk the shelves that findShelvesFor returns and stop at the first shelf that yields a result.
 * load does this inside one transaction, while getPageIndex passes no transaction.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import java.util.List;

public class ShelfElementCounter extends ShelfLoader {

    /**
     * Unboxed in buildFilter, so it must not be null.
     */
    private final Boolean purchasedOnly;
    private final ShelfBookStore repository;
    private final ShelfFilterHelper resultCounter;

    public ShelfElementCounter(ShelfEntryRepository shelfEntryRepository,
            ShelfBookStore repository,
            com.squareup.otto.Bus eventBus,
            ShelfRequestFactory2 shelfRequestFactory2,
            Boolean purchasedOnly,
            ShelfFilterHelper resultCounter) {
        super(shelfEntryRepository, repository, eventBus, shelfRequestFactory2);
        this.repository = repository;
        this.purchasedOnly = purchasedOnly;
        this.resultCounter = resultCounter;
    }

    @Override
    public Integer load(Element2 element, GroupContainer parentElement, Shelf shelf) {
        // One transaction spans every count on every shelf and is committed just before returning.
        Transaction t = repository.createTransaction(false);
        Integer sortIndex = null;
        // Stops at the first shelf whose count is non-null; if none gives a count, or there are no
        // shelves, the result is null.
        for (Shelf catalogShelf : findShelvesFor(shelf, t)) {
             sortIndex = repository.countBy(element, parentElement, catalogShelf, t);
             if(sortIndex != null) {
                 break;
             }
        }
        t.commit();
        return sortIndex;
    }

    private QueryFilter buildFilter() {
        QueryFilter filter;
        if(purchasedOnly) {
            // The three conditions are alternatives, so purchasedOnly adds purchased elements to
            // those that match, on top of downloaded ones and groups.
            filter = repository.createOrFilter(
                    repository.createStringFilter("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                    repository.createStringFilter("element.elementType.name", ElementType.GROUP.name()),
                    repository.createBooleanFilter("element.purchased", true));
        } else {
            filter = repository.createOrFilter(
                    repository.createStringFilter("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                    repository.createStringFilter("element.elementType.name", ElementType.GROUP.name()));
        }
        return filter;
    }

    @Override
    public Integer getPageIndex(GroupElement groupElement, Shelf shelf, int groupCount) {
        // Runs without a transaction, since null is passed as the transaction.
        for (Shelf catalogShelf : findShelvesFor(shelf, null)) {
            List<Element2> shelfElements = repository.queryPage(groupElement, catalogShelf, null, buildFilter());
            // The first shelf with a non-empty page decides the result; for example, 5 elements on
            // that page of which filterElements keeps 3 give 3, and no such shelf gives 0.
            if(shelfElements.size() > 0) {
                return resultCounter.filterElements(shelfElements, groupCount).size();
            }
        }
        return 0;
    }

    @Override
    protected List<Element2> createElements(GroupContainer groupElement, Shelf shelf, Transaction t) {
        // Uses the same filter as getPageIndex, so loading and page counting see the same set of
        // elements.
        return repository.queryAll(groupElement, shelf, t, buildFilter());
    }

}
