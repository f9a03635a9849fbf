/*
 * Builds the ShelfPredicate requests that say which shelf to load. createRequest assembles one
 * from the stored country and target group, plus the archive year and month from settings;
 * createRequestFor derives one from an existing Shelf. Both turn a country name and a target-group
 * name into a group code through the session's catalog index.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.SelectableItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;

import java.util.List;

public class ShelfRequestFactory2 {

    private final ShelfItemRepository repository;
    private final ShelfIndexRepository catalog;
    /**
     * Source of the catalog index used for the target-group lookup; when it has no index, no code
     * is set.
     */
    private final CatalogSession pageLocator;
    private final Settings settings;

    public ShelfRequestFactory2(ShelfItemRepository repository, ShelfIndexRepository catalog, CatalogSession pageLocator, Settings settings) {
        this.repository = repository;
        this.catalog = catalog;
        this.pageLocator = pageLocator;
        this.settings = settings;
    }

    /**
     * Turns a missing item into a null identifier rather than failing.
     */
    private String toIdentifier(SelectableItem item) {
        return item == null ? null : item.getName();
    }

    // "current" means no specific archive month is selected
    private boolean hasSelectedMonth() {
        return !settings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", "").isEmpty() && !settings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", "").equals("current");
    }

    /**
     * Same rule as the month check: a blank or "current" year means no year filter.
     */
    private boolean hasSelectedYear() {
        return !settings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", "").isEmpty() && !settings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", "").equals("current");
    }

    /**
     * Steps run in order: country, target group, archive year, archive month, then shelf types.
     * The shelf types are attached after any temporary transaction has been committed.
     */
    public ShelfPredicate createRequest(Transaction transaction, List<String> shelfTypes) {
        ShelfPredicate predicate = new ShelfPredicate();
        Transaction tmpTransaction = transaction;
        // Without a caller transaction, one is opened here and committed before returning; a
        // transaction supplied by the caller is left open.
        if (transaction == null) {
            tmpTransaction = repository.createTransaction();
        }

        String country = toIdentifier(repository.fetch(transaction));
        predicate.setCountry(country);
        TargetGroup targetGroup = catalog.fetch(transaction);
        // The target group is resolved only when a group, a country and a catalog index are all
        // present; otherwise, or when findDefaultGroup finds nothing, it is set to null.
        if (targetGroup != null && country != null && pageLocator.getCatalogIndex() != null) {
            CodedItem codedItem = pageLocator.getCatalogIndex().findDefaultGroup(country, targetGroup.getName());
            if (codedItem != null) {
                predicate.setTargetGroup(codedItem.getCode());
            } else {
                predicate.setTargetGroup(null);
            }
        } else {
            predicate.setTargetGroup(null);
        }
        // For example, a stored year of "current" or "" leaves the year unset; any other string is
        // copied unchanged.
        if (hasSelectedYear()) {
            predicate.setArchiveYear(settings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", null));
        }
        if (hasSelectedMonth()) {
            predicate.setArchiveMonth(settings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", null));
        }
        if (transaction == null) {
            tmpTransaction.commit();
        }
        predicate.setShelfTypes(shelfTypes);

        return predicate;
    }

    /**
     * Fields come from the shelf itself rather than from repositories or settings; the country is
     * set only when the shelf has one.
     */
    public ShelfPredicate createRequestFor(Transaction tmpTransaction, Shelf shelf) {
        ShelfPredicate shelfRequest = new ShelfPredicate();
        String country = shelf.getCountry() != null ? shelf.getCountry().getName() : null;
        if (shelf.getCountry() != null) {
            shelfRequest.setCountry(country);
        }
        // Same lookup as in createRequest, keyed by the shelf's country name and target-group
        // name.
        if (shelf.getTargetGroup() != null && country != null && pageLocator.getCatalogIndex() != null) {
            CodedItem codedItem = pageLocator.getCatalogIndex().findDefaultGroup(country, shelf.getTargetGroup().getName());
            if (codedItem != null) {
                shelfRequest.setTargetGroup(codedItem.getCode());
            } else {
                shelfRequest.setTargetGroup(null);
            }
        } else {
            shelfRequest.setTargetGroup(null);
        }
        // The shelf's display name becomes the archive year and its description the archive month;
        // null values leave them unset.
        if (shelf.getDisplayName() != null) {
            shelfRequest.setArchiveYear(shelf.getDisplayName());
        }
        if (shelf.getDescription() != null) {
            shelfRequest.setArchiveMonth(shelf.getDescription());
        }
        return shelfRequest;
    }

}
