/*
 * Repository contract for Shelf records. listEntries and the lookups by name or title take no
 * Transaction. The predicate queries, replace, clearAll and the date and flag updates all require
 * one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.EntityRepository;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.Date;
import java.util.List;

public interface ShelfEntryRepository extends EntityRepository<Shelf> {

    boolean isVisible(ShelfPredicate entry, Transaction transaction);

    List<Shelf> listEntries();

    Shelf findByName(String name);

    boolean existsByName(String shelfName);

    List<Shelf> listFor(ShelfPredicate editable, Transaction transaction);

    /**
     * Both arguments share the Shelf type, so passing them in the wrong order still compiles; the
     * current one comes first and its replacement second.
     */
    void replace(Shelf original, Shelf replacement, Transaction transaction);

    void clearAll(Transaction transaction);

    Shelf findByTitle(String customTitle);

    void updateDate(Shelf entry, Date date, Transaction transaction);

    void updateFlag(Shelf entry, boolean updated, Transaction transaction);
}
