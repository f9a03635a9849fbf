/*
 * Stores shelves as PublicationRealm rows in Realm and hands them out as Shelf domain objects to
 * ShelfEntryRepository callers. Reads build one query from a ShelfPredicate by chaining
 * shelf-type, country, target-group and archive filters. They map the rows through
 * RealmToDomainMapper before the realm goes back to the closing helper. Writes take a locked realm
 * for the given transaction, change managed rows in place and pass the realm to the writing close
 * helper at the end. Shelf elements and bookstore membership come from the injected
 * ShelfBookStore, and target groups are resolved through the CatalogSession's catalog index.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CodedItem;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmHome;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.PublicationRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmToDomainMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.ShelfPositionRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class HomeRealmPage extends RealmHome<Shelf, PublicationRealm> implements ShelfEntryRepository {

    /**
     * Supplies a shelf's elements in findByName, and answers and performs bookstore membership
     * checks and deletions in updateFlag.
     */
    private ShelfBookStore shelfBookStore;
    /**
     * Read only in applyTargetGroup, for its catalog index, which turns a country and target-group
     * code into the group name stored on shelves.
     */
    private CatalogSession catalogSession;

    public HomeRealmPage(ShelfBookStore shelfBookStore, CatalogSession catalogSession) {
        this.shelfBookStore = shelfBookStore;
        this.catalogSession = catalogSession;
    }

    @Override
    public boolean isVisible(ShelfPredicate shelfPredicate, Transaction transaction) {
        Realm realm;
        // With no transaction a new realm instance is opened; otherwise the transaction's own
        // realm is reused so the query runs inside it.
        if (transaction == null) {
            realm = createRealmInstance();
        } else {
            realm = getRealmOfTransaction(transaction);
        }

        // true if any matching shelf has a non-empty checksum
        final RealmQuery<PublicationRealm> query = buildQuery(shelfPredicate, realm);
        // Both conditions are needed, because notEqualTo alone would still match rows whose
        // checksum is null. Example: three matching shelves with checksums null, empty and a hash
        // give a count of 1, so the result is true.
        query.notEqualTo("checksum", "").isNotNull("checksum");
        // The count is taken before the realm reaches the closing helper, as a closed realm can no
        // longer be queried.
        final boolean result = query.count() > 0;
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return result;
    }

    @Override
    public List<Shelf> listEntries() {

        final Realm realm = getReadingRealm(null);
        try {
            final RealmResults<PublicationRealm> all = realm
                    .where(getRealmClass())
                    .findAll();

            // Every row is mapped to a Shelf while the realm is still open, since managed rows
            // can't be read once the finally block has closed it.
            final List result = new ArrayList();
            for (PublicationRealm entry : all) {
                result.add(RealmToDomainMapper.toDomainDocument(entry));
            }
            return result;
        } finally {
            closeReadingRealmWhenTransactionEmpty(null, realm);
        }
    }

    @Override
    protected Shelf transformFromRealm(PublicationRealm realmObject) {
        return RealmToDomainMapper.toDomainDocument(realmObject);
    }

    @Override
    protected PublicationRealm transformToRealm(Shelf domainEntry) {
        return DomainToRealmMapper.toRealmDocument(domainEntry);
    }

    @Override
    public Shelf findByName(final String name) {

        final Realm realm = getReadingRealm(null);
        try {
            // The name is compared with the identifier field, not with a separate name column.
            final PublicationRealm realmResult = this.findByIdentifier(name, realm);
            final Shelf shelf = RealmToDomainMapper.toDomainDocument(realmResult);
            // Elements are attached only when a shelf came back, and they are loaded from the
            // bookstore without a transaction.
            if (shelf != null) {
                shelf.setElements(shelfBookStore.listFor(shelf, null));
            }
            return shelf;
        } finally {
            closeReadingRealmWhenTransactionEmpty(null, realm);
        }
    }

    @Override
    public boolean existsByName(String name) {
        final Realm realm = getReadingRealm(null);
        try {
            // Only the row's presence is checked, so nothing is mapped.
            return findByIdentifier(name, realm) != null;

        } finally {
            closeReadingRealmWhenTransactionEmpty(null, realm);
        }
    }

    @Override
    public List<Shelf> listFor(ShelfPredicate predicate, Transaction transaction) {
        Realm realm;
        if (transaction == null) {
            realm = createRealmInstance();
        } else {
            realm = getRealmOfTransaction(transaction);
        }
        // Unlike findByName, rows are mapped through transformFromRealm and no elements are
        // attached.
        final RealmQuery<PublicationRealm> query = buildQuery(predicate, realm);
        final List<Shelf> shelves = new ArrayList<>();
        for (PublicationRealm shelf : query.findAll()) {
            final Shelf domainShelf = transformFromRealm(shelf);
            shelves.add(domainShelf);
        }
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return shelves;
    }

    /**
     * Each apply step appends to the same query, and Realm joins consecutive conditions with AND,
     * so a shelf must pass every filter. Example: types [a, b], country x and no archive values
     * give (shelfType.name = a OR shelfType.name = b) AND country.name = x AND archiveYear is null
     * AND archiveMonth is null, plus a target-group condition when one resolves.
     */
    private RealmQuery<PublicationRealm> buildQuery(ShelfPredicate shelfPredicate, Realm realm) {
        final RealmQuery<PublicationRealm> query = realm.where(getRealmClass());

        applyShelfTypes(shelfPredicate.getShelfTypes(), query);
        applyCountry(shelfPredicate.getCountry(), query);
        applyTargetGroup(shelfPredicate.getTargetGroup(), shelfPredicate.getCountry(), query);
        applyArchiveYear(shelfPredicate.getArchiveYear(), query);
        applyArchiveMonth(shelfPredicate.getArchiveMonth(), query);

        return query;
    }

    /**
     * A missing or empty month does not mean any month: it limits the result to shelves with no
     * archive month, so archive shelves only appear when a month is asked for.
     */
    private void applyArchiveMonth(String shelfPredicate, RealmQuery<PublicationRealm> query) {
        if (shelfPredicate == null || shelfPredicate.isEmpty()) {
            query.isNull("archiveMonth");
        } else {
            query.equalTo("archiveMonth", shelfPredicate);
        }
    }

    /**
     * Same rule as the month: a null or empty year matches only shelves whose archiveYear is null.
     */
    private void applyArchiveYear(String shelfPredicate, RealmQuery<PublicationRealm> query) {
        if (shelfPredicate == null || shelfPredicate.isEmpty()) {
            query.isNull("archiveYear");
        } else {
            query.equalTo("archiveYear", shelfPredicate);
        }
    }

    /**
     * The equality tests are wrapped in a group and joined with or, so one matching type is enough
     * and the group stays apart from the AND-ed filters around it. The or is written only between
     * values, never after the last one.
     */
    private void applyShelfTypes(final List<String> shelfPredicate, final RealmQuery<PublicationRealm> query) {

        query.beginGroup();
        Iterator<String> shelfIterator = shelfPredicate.iterator();
        while (shelfIterator.hasNext()) {
            final String value = shelfIterator.next();
            query.equalTo("shelfType.name", value);
            if (shelfIterator.hasNext()) {
                query.or();
            }
        }

        query.endGroup();
    }

    /**
     * Adds a condition only when country, target group and catalog index are all present and the
     * index resolves the pair to an item; otherwise the query gets no target-group condition. The
     * found item's name is compared, not the code passed in.
     */
    private void applyTargetGroup(String shelfPredicate, String shelfCountryPredicate, RealmQuery<PublicationRealm> query) {
        if (shelfPredicate != null && shelfCountryPredicate != null && catalogSession.getCatalogIndex() != null) {
            final CodedItem targetGroupItem = catalogSession.getCatalogIndex().findGroup(shelfCountryPredicate, shelfPredicate);
            if (targetGroupItem != null) {
                query.equalTo("targetGroup.name", targetGroupItem.getName());
            }
        }
    }

    /**
     * Unlike the archive filters, a null or empty country adds no condition, so shelves of any
     * country match.
     */
    private void applyCountry(String shelfPredicate, RealmQuery<PublicationRealm> query) {
        if (shelfPredicate != null && !shelfPredicate.isEmpty()) {
            query.equalTo("country.name", shelfPredicate);
        }
    }

    /**
     * Moves positions and selected fields from the old shelf row to the new one, then deletes the
     * old row. If either identifier has no row, nothing changes. Positions are migrated first,
     * while the old row still exists and its positions can be copied.
     */
    @Override
    public void replace(Shelf oldShelf, Shelf newShelf, Transaction transaction) {
        final Realm realm = getRealmWithWriteLock(transaction);

        final PublicationRealm realmOldShelf = findByIdentifier(oldShelf.getIdentifier(), realm);
        final PublicationRealm realmNewShelf = findByIdentifier(newShelf.getIdentifier(), realm);

        if (realmOldShelf != null && realmNewShelf != null) {
            migratePositions(realmOldShelf, realmNewShelf, realm);
            copyShelfFields(realmOldShelf, realmNewShelf);
            realmOldShelf.deleteFromRealm();
        }

        this.closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    @Override
    public void clearAll(Transaction transaction) {
        final Realm realm = getRealmWithWriteLock(transaction);
        // Rows are kept; only the version of every shelf is set to null.
        for (PublicationRealm p : realm.where(getRealmClass()).findAll()) {
            p.setVersion(null);
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    /**
     * Old positions are found by comparing shelf.identifier with the old shelf's title. For each
     * one, a new position keyed by the element's title and the new shelf's title gets the same
     * element, neighbours and indexes, with the new shelf as publication and last publication.
     * After the loop every old position is deleted, including those whose copy was skipped.
     */
    private void migratePositions(PublicationRealm realmOldShelf, PublicationRealm realmNewShelf, Realm realm) {

        final RealmResults<ShelfPositionRealm> r = realm
                .where(ShelfPositionRealm.class)
                .equalTo("shelf.identifier", realmOldShelf.getTitle()).findAll();

        if (r != null && r.size() > 0) {
            for (ShelfPositionRealm entry : r) {

                if (realmNewShelf != null) {
                    String positionId = ShelfPositionRealm.createPositionIdentifier(entry.getElement().getTitle(), realmNewShelf.getTitle());
                    try {

                        // createObject with a primary key throws
                        // RealmPrimaryKeyConstraintException when that key already exists. That
                        // case is logged and the copy skipped, so the existing position stays
                        // unchanged.
                        final ShelfPositionRealm newPosition = realm.createObject(ShelfPositionRealm.class, positionId);
                        newPosition.setPublication(realmNewShelf);
                        newPosition.setLastPublication(realmNewShelf);
                        newPosition.setElement(entry.getElement());
                        newPosition.setPreviousElement(entry.getPreviousElement());
                        newPosition.setNextElement(entry.getNextElement());
                        newPosition.setShelfIndex(entry.getShelfIndex());
                        newPosition.setElementIndex(entry.getElementIndex());


                    } catch (RealmPrimaryKeyConstraintException ex) {
                        timber.log.Timber.i("Position with ID '" + positionId + "' already exists.");
                    }
                }
            }
            r.deleteAllFromRealm();
        } else {
            // With no positions nothing is created or deleted, and only a warning is logged.
            timber.log.Timber.w("Old shelf had no positions to migrate. Is that correct?");
        }
    }

    /**
     * Copies only version, etag, author, release date, last-modified and status; every other field
     * of the new row keeps its own value.
     */
    private void copyShelfFields(PublicationRealm realmOldShelf, PublicationRealm realmNewShelf) {

        realmNewShelf.setVersion(realmOldShelf.getVersion());
        realmNewShelf.setEtag(realmOldShelf.getEtag());
        realmNewShelf.setAuthor(realmOldShelf.getAuthor());
        realmNewShelf.setReleaseDate(realmOldShelf.getReleaseDate());
        realmNewShelf.setLastModified(realmOldShelf.getLastModified());

        realmNewShelf.setStatus(realmOldShelf.getStatus());

    }

    /**
     * Returns the first row with this url, or null when none has it.
     */
    private PublicationRealm findByUrl(String url, Realm realm) {
        return realm
                .where(getRealmClass())
                .equalTo("url", url)
                .findFirst();
    }

    /**
     * Shared lookup for findByName, existsByName and replace; returns the first row with this
     * identifier, or null.
     */
    private PublicationRealm findByIdentifier(String identifier, Realm realm) {
        return realm
                .where(getRealmClass())
                .equalTo("identifier", identifier)
                .findFirst();
    }

    @Override
    protected Class<PublicationRealm> getRealmClass() {
        return PublicationRealm.class;
    }

    @Override
    public Shelf findByTitle(String title) {

        // A null or empty title returns null before any realm is opened.
        if(title == null || title.isEmpty()){
            return null;
        }

        final Realm realm = createRealmInstance();
        // The title is compared with the url field.
        final PublicationRealm realmResult = this.findByUrl(title, realm);
        // Mapping happens before close, because the managed result can't be read afterwards.
        final Shelf shelf = transformFromRealm(realmResult);
        realm.close();

        return shelf;
    }

    @Override
    public void updateDate(Shelf shelf, Date date, Transaction transaction) {

        final Realm realm = getRealmWithWriteLock(transaction);

        // The shelf is located by url, and the given date is written to its releaseDate.
        final PublicationRealm p = findByUrl(shelf.getUrl(), realm);
        if (p != null) {
            p.setReleaseDate(date);
        } else {
            timber.log.Timber.w("Unable to update last loaded date on shelf with url: '%s'.", shelf.getUrl());
        }

        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    @Override
    public void updateFlag(Shelf shelf, boolean downloadFlag, Transaction transaction) {
        // A null shelf, or one without an identifier, returns before a realm is locked, so nothing
        // changes.
        if (shelf == null || shelf.getIdentifier() == null) {
            return;
        }

        final Realm realm = getRealmWithWriteLock(transaction);
        final RealmResults<ShelfPositionRealm> positions = realm
                .where(ShelfPositionRealm.class)
                .equalTo("shelf.identifier", shelf.getIdentifier())
                .findAll();

        final List<String> removables = new ArrayList<>();
        // A position is deleted if it has no element, or if its element's pdf path differs from
        // the DOWNLOADED name or downloadFlag is set. Example: with downloadFlag false, a position
        // whose element's pdf path equals DOWNLOADED is kept; with downloadFlag true it is deleted
        // as well.
        for (ShelfPositionRealm sp : positions) {

            boolean invalidate = false;

            // check if in any related bookstore
            final boolean inBookStore = shelfBookStore.hasEntry(sp, transaction);

            if (sp.getElement() != null) {


                // case a: the element is not downloaded, or ...
                // case b: downloaded elements are to be removed as well
                if (!sp.getElement().getPdfPath().equals(DownloadStatus.DOWNLOADED.name()) || downloadFlag) {

                    invalidate = true;
                    // Only invalidated elements found in a related bookstore are queued;
                    // membership is checked before the position is deleted, while it can still be
                    // read.
                    if (inBookStore) {
                        removables.add(sp.getElement().getTitle());
                    }
                }
            }


            // positions without an element are always deleted
            if (sp.getElement() == null || invalidate) {
                sp.deleteFromRealm();
            }
        }

        // The collected titles are removed from the bookstore in one call after the loop, passing
        // on the same transaction.
        shelfBookStore.deleteIds(removables, transaction);

        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }
}
