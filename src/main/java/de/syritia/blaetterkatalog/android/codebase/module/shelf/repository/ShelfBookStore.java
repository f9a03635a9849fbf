/*
 * Repository contract for Element2 records, extending EntityRepository. It offers lookups by id,
 * key or download status, and queries and counts scoped to a Shelf and a GroupContainer. It also
 * offers existence checks, saves, deletes and tag updates. Nineteen of its methods take a
 * Transaction, so callers open one and pass it through. findById, findByKey, findIndex and
 * filterIds take none.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.repository;

import de.syritia.blaetterkatalog.android.codebase.app.EntityRepository;
import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.ShelfPositionRealm;

import java.util.List;

public interface ShelfBookStore extends EntityRepository<Element2> {

    List<Element2> listByFilter(DownloadStatus filter, Transaction transaction);

    /**
     * Callers may pass no QueryFilter at all; the method then receives an array of length zero.
     */
    List<Element2> queryAll(GroupContainer feature, Shelf container, Transaction transaction, QueryFilter... filters);

    List<Element2> queryPage(GroupContainer feature, Shelf ordering, Transaction transaction, QueryFilter... filters);

    boolean exists(String element, String checksum, Transaction transaction);

    List<Element2> listForEntry(Shelf container, Transaction transaction);

    Element2 findById(String id);

    void deleteIds(List<String> list, Transaction transaction);

    List<GroupElement> listIndexes(GroupContainer grouping, Shelf container, Transaction transaction);

    boolean hasEntry(ShelfPositionRealm entry, Transaction transaction);

    void save(Element2 book, Transaction transaction);

    /**
     * countMatches and countBy have identical parameter lists, so calling one in place of the
     * other still compiles. Choose by name.
     */
    Integer countMatches(Element2 book, GroupContainer feature, Shelf container, Transaction transaction);

    GroupElement findIndex(String name, String parent);

    Integer countForEntry(Element2 book, Shelf container, Transaction transaction);

    List<Element2> listAll(Transaction transaction);

    /**
     * Unlike the other methods, this one takes the Transaction before the Shelf.
     */
    boolean containsEntry(Transaction transaction, Shelf first);

    Element2 findByKey(Long key);

    boolean isPresent(Element2 book, Transaction transaction);

    Integer countBy(Element2 book, GroupContainer feature, Shelf container, Transaction transaction);

    /**
     * The boolean sits between the Transaction and the filters, so it must be given before any
     * QueryFilter.
     */
    List<Element2> listWith(Shelf entry, Transaction transaction, boolean countries, QueryFilter... filters);

    List<String> filterIds(List<String> list);

    List<Element2> listFor(Shelf container, Transaction transaction, QueryFilter... filters);

    /**
     * Takes an array of strings where exists takes a single String under the same parameter name.
     */
    void updateTags(String element, String[] checksum, Transaction transaction);

    List<Element2> listRecent(Transaction transaction);

}
