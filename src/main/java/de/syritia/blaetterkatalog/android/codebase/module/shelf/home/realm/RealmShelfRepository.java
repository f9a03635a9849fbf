/*
 * Stores shelf items and their placements in Realm: each ShelfPositionRealm links one stored
 * element to a shelf and, optionally, to a parent group. It also reconciles those placements when
 * a new listing of a group's children arrives. listIndexes drives the write path: it merges each
 * child with its stored copy, keeping local download state, upserts a position for it, and lets
 * adjustPositions delete or relocate positions that are no longer listed. Downloaded elements that
 * drop out are locked and, when the orphaned-group setting is on, re-parented under a synthetic
 * group with identifier orphaned. containsEntry and isPresent later repair, recreate or delete
 * that group, and containsEntry posts a ShelfSelection on the event bus when the group is removed.
 * Every realm obtained through getReadingRealm or getRealmWithWriteLock is handed back through the
 * matching close helper together with the transaction.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmFilter;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmHome;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.DomainToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.KeyedRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.PublicationRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.RealmToDomainMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.ShelfItemRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.ShelfPositionRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapper.TextRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ShelfSelection;
import com.squareup.otto.Bus;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * Element2 is the domain model and ShelfItemRealm its stored form, converted by the two mappers. A
 * position keeps two parent/index pairs. elementIndex with previousElement is the effective
 * placement, and shelfIndex with nextElement is the latest placement from a listing.
 * updatePosition copies the latest pair onto the effective one only while the two still agree.
 */
public class RealmShelfRepository extends RealmHome<Element2, ShelfItemRealm> implements ShelfBookStore {

    /**
     * Receives a ShelfSelection when containsEntry deletes the orphaned group.
     */
    private final Bus eventBus;
    /**
     * Source of the orphaned-group switches. Every read passes its default as a string: false for
     * shelf.orphaned.group.enabled and true for shelf.orphaned.group.parent_shelf_only.
     */
    private final Settings settings;
    /**
     * Supplies the localized summary written onto the orphaned group each time it is fetched or
     * created.
     */
    private final StringLookup resources;

    public RealmShelfRepository(Settings settings, StringLookup resources, Bus eventBus) {
        this.settings = settings;
        this.resources = resources;
        this.eventBus = eventBus;
    }

    /**
     * Reconciles the stored positions directly under parent in shelf with newPositions, which are
     * the ones listIndexes just upserted. Each stored position without an isSamePosition match
     * counts as removed. That position, plus the positions whose parent is its element, is split
     * into two groups: downloaded ones go to moveToOrphaned and the rest are deleted. Example: 5
     * stored and 4 new, with X missing, sends X and its children through that split.
     */
    private void adjustPositions(List<ShelfPositionRealm> newPositions, GroupContainer parent, Shelf shelf, Transaction transaction) {
        Realm realm = getRealmWithWriteLock(transaction);
        try {
            RealmResults<ShelfPositionRealm> allPositions = queryPositions(parent, shelf, realm).findAll();
            // The comparison below runs only when the counts differ; with equal counts this method
            // changes nothing.
            if (newPositions.size() != allPositions.size()) {
                List<ShelfPositionRealm> positionsToDelete = new ArrayList<>();
                List<ShelfPositionRealm> positionsToMove = new ArrayList<>();
                for (int i = 0; i < allPositions.size(); i++) {
                    ShelfPositionRealm oldPosition = allPositions.get(i);
                    // isNotDuplicate is true when no new position matches this one on both
                    // indices, element, effective parent and shelf.
                    if (isNotDuplicate(oldPosition, newPositions)) {

                        // Collect the children of the removed element as well
                        List<ShelfPositionRealm> positions = realm.where(ShelfPositionRealm.class)
                                .equalTo("parent.identifier", oldPosition.getElement().getTitle()).findAll();
                        for (ShelfPositionRealm position : positions) {
                            // Element2.isDownloadedStatus decides from the stored pdf path and
                            // downloaded flag whether this child is kept by moving it or is
                            // deleted.
                            boolean isDownloadedStatus = Element2.isDownloadedStatus(position.getElement().getPdfPath(), position.getElement().isDownloaded());
                            if (isDownloadedStatus) {
                                positionsToMove.add(position);
                            } else {
                                positionsToDelete.add(position);
                            }
                        }

                        // Then the element itself
                        boolean isDownloadedStatus = Element2.isDownloadedStatus(oldPosition.getElement().getPdfPath(), oldPosition.getElement().isDownloaded());
                        if (isDownloadedStatus) {
                            positionsToMove.add(oldPosition);
                        } else {
                            positionsToDelete.add(oldPosition);
                        }

                    }
                }
                // Each downloaded position is locked and, if the group is enabled, re-parented
                // under the orphaned group rather than removed.
                for (int i = 0; i < positionsToMove.size(); i++) {
                    moveToOrphaned(positionsToMove.get(i), transaction);
                }
                // Walks the list backwards, so for each removed element its own position is
                // handled before the child positions collected ahead of it.
                for (int i = positionsToDelete.size() - 1; i >= 0; i--) {
                    // The orphaned group itself is only deleted when the group is disabled or just one orphaned element exists
                    if (!positionsToDelete.get(i).getIdentifier().equals("orphaned") ||
                            listRecent(transaction).size() == 1 ||
                            !settings.getBoolean("shelf.orphaned.group.enabled", String.valueOf(false))) {
                        // The element record is deleted only when hasEntry finds no differing
                        // placement for it. Otherwise only this position goes, and the element
                        // stays reachable through its other placements.
                        if (hasEntry(positionsToDelete.get(i), transaction)) {
                            positionsToDelete.get(i).getElement().deleteFromRealm();
                        }
                        positionsToDelete.get(i).deleteFromRealm();
                    }
                }
            }
        } catch (IllegalArgumentException x) {
            // An IllegalArgumentException from the queries ends the reconciliation with a warning;
            // the finally block still hands the realm back.
            timber.log.Timber.w(x, "Unable to adjust new positions to elementholder.");
        } finally {
            closeWritingRealmWhenTransactionEmpty(transaction, realm);
        }
    }

    /**
     * Positions of one shelf at any depth; callers add parent filters or sorting.
     */
    private RealmQuery<ShelfPositionRealm> queryShelfPositions(Shelf shelf, Realm realm) {
        return realm.where(ShelfPositionRealm.class)
                .equalTo("shelf.identifier", shelf.getIdentifier());
    }

    /**
     * Narrows to positions directly under parent, where a null or Shelf parent means top level.
     */
    private RealmQuery<ShelfPositionRealm> queryPositions(GroupContainer parent, Shelf shelf, Realm realm) {
        RealmQuery<ShelfPositionRealm> query = queryShelfPositions(shelf, realm);
        filterByParent(query, parent);
        return query;
    }
    /**
     * Maps each position's element to the domain model and stamps it with the position's
     * elementIndex as sort order, keeping the order of the given list.
     */
    @SuppressWarnings("ConstantConditions")
    private List<Element2> toElements(List<ShelfPositionRealm> positions) {
        List<Element2> elements = new ArrayList<>(positions.size());
        for (int i = 0; i < positions.size(); i++) {
            Element2 element = RealmToDomainMapper.toDomainPublication(positions.get(i).getElement());
            element.setSortOrder(positions.get(i).getElementIndex());
            elements.add(element);
        }
        return elements;
    }

    /**
     * Builds an unmanaged position that the caller must insert. publication and lastPublication
     * both start as shelf. On a fresh object both index/parent pairs are equal, so updatePosition
     * sets elementIndex and previousElement as well. Returns null when an IllegalArgumentException
     * is raised.
     */
    private ShelfPositionRealm createPosition(Element2 element, GroupContainer parent, PublicationRealm shelf, int index, Transaction transaction) {
        Realm realm = getReadingRealm(transaction);
        ShelfPositionRealm realmPosition;
        try {
            realmPosition = new ShelfPositionRealm();
            String identifier = ShelfPositionRealm.createPositionIdentifier(element.getIdentifier(), shelf.getTitle());
            realmPosition.setIdentifier(identifier);
            // Links the stored ShelfItemRealm found by id, not the domain object; the link is null
            // when no element with that id is stored.
            realmPosition.setElement(findShelfElement(element.getIdentifier(), realm));
            updatePosition(realmPosition, parent, index, transaction);
            realmPosition.setPublication(shelf);
            realmPosition.setLastPublication(shelf);
        } catch (IllegalArgumentException e) {
            timber.log.Timber.e(e, "Unable to create new position.");
            return null;
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
        return realmPosition;
    }

    /**
     * Returns the stored group named orphaned after refreshing its localized summary, or creates
     * it. A new group is typed GROUP, marked ONLINE, archived and locked, and carries the
     * configured cover URL under key cover_url. It also gets a top-level position named orphaned
     * in parentShelf. realm must be inside a write transaction, as Realm requires for
     * copyToRealmOrUpdate and insertOrUpdate.
     */
    private ShelfItemRealm getOrCreateOrphanedGroup(PublicationRealm parentShelf, Realm realm) {
        ShelfItemRealm orphanedGroup = findShelfElement("orphaned", realm);
        if (orphanedGroup != null) {
            orphanedGroup.setSummary(resources.getText(R.string.mediashelf_orphaned_group_name));
        } else {
            TextRealm textRealm = new TextRealm();
            textRealm.setValue(ElementType.GROUP.toString());
            orphanedGroup = new ShelfItemRealm();
            orphanedGroup.setTitle("orphaned");
            orphanedGroup.setSummary(resources.getText(R.string.mediashelf_orphaned_group_name));
            orphanedGroup.setShelf(textRealm);
            orphanedGroup.setPdfPath(DownloadStatus.ONLINE.toString());
            orphanedGroup.setArchived(true);
            orphanedGroup.setLocked(true);
            KeyedRealm keyedRealm = new KeyedRealm();
            keyedRealm.setKey("cover_url");
            keyedRealm.setLabel(settings.getRawString("shelf.orphaned.group.cover.url", ""));
            RealmList<KeyedRealm> keys = new RealmList<>();
            keys.add(keyedRealm);
            orphanedGroup.setKeys(keys);
            // The managed copy is what gets returned; the unmanaged object is still used to build
            // the position below.
            ShelfItemRealm managedGroup = realm.copyToRealmOrUpdate(orphanedGroup);
            ShelfPositionRealm parentPosition = new ShelfPositionRealm();
            parentPosition.setIdentifier(orphanedGroup.getTitle());
            parentPosition.setElement(orphanedGroup);
            parentPosition.setPublication(parentShelf);
            // Integer.MAX_VALUE is above any index listIndexes assigns, since those come from
            // positions in a child list.
            parentPosition.setElementIndex(Integer.MAX_VALUE);
            realm.insertOrUpdate(parentPosition);
            orphanedGroup = managedGroup;
        }
        return orphanedGroup;
    }

    /**
     * True when the stored downloaded version and the incoming version differ in either direction,
     * and a null on one side differs from a value on the other. Examples: downloaded 3 with
     * incoming 4 gives true; both null gives false; downloaded null with incoming 4 gives true
     * through the second clause.
     */
    private boolean isParentChanged(Element2 element, Element2 mergeElement) {
        return (mergeElement.getDownloadedVersion() != null && !mergeElement.getDownloadedVersion().equals(element.getVersion())) ||
                (element.getVersion() != null && !element.getVersion().equals(mergeElement.getDownloadedVersion()));
    }

    /**
     * Any status other than ONLINE counts as offline.
     */
    private static boolean isOffline(Element2 elementHolder) {
        return elementHolder.getDownloadStatus() != DownloadStatus.ONLINE;
    }

    /**
     * A null or Shelf parent filters to positions with no parent; any other container matches
     * parent.identifier against its identifier. Throws only for a null query.
     */
    private void filterByParent(RealmQuery<ShelfPositionRealm> query, GroupContainer parent) throws IllegalArgumentException {
        if (query == null) throw new IllegalArgumentException("Can't extend a query that is null.");
        if (parent == null || parent instanceof Shelf) {
            query.isNull("parent");
        } else {
            query.equalTo("parent.identifier", parent.getIdentifier());
        }
    }

    /**
     * A null identifier returns null without running a query.
     */
    private ShelfItemRealm findShelfElement(String identifier, Realm realm) {
        if (identifier == null) return null;
        return realm.where(getRealmClass())
                .equalTo("identifier", identifier).findFirst();
    }

    /**
     * Only a stored copy that is available offline can report an update.
     */
    private boolean needsParentUpdate(Element2 element, Element2 mergeElement) {
        return mergeElement.isAvailableOffline() && isParentChanged(element, mergeElement);
    }

    /**
     * True when the element has a position whose shelf and original shelf both match the
     * publication's title.
     */
    private boolean existsInShelf(Transaction transaction, PublicationRealm publication, String title) {
        Realm realm = getReadingRealm(transaction);
        RealmResults<ShelfPositionRealm> positionRealms = realm.where(ShelfPositionRealm.class)
                .equalTo("element.identifier", title)
                .equalTo("shelf.identifier", publication.getTitle())
                .equalTo("originalShelf.identifier", publication.getTitle())
                .findAll();
        boolean exists = positionRealms.size() > 0;
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return exists;
    }

    /**
     * True when no entry of newPositions equals oldPosition by isSamePosition, so with an empty
     * list every old position counts as removed.
     */
    private boolean isNotDuplicate(ShelfPositionRealm oldPosition, List<ShelfPositionRealm> newPositions) {
        boolean result = true;
        for (ShelfPositionRealm newPosition : newPositions) {
            if (isSamePosition(newPosition, oldPosition)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Moves element to orphaned.
     * @param position Orphaned position.
     */
    private void moveToOrphaned(ShelfPositionRealm position, Transaction transaction) {
        // Only when the element is not placed anywhere else
        if (hasEntry(position, transaction)) {
            // The lock is set whether or not the group is enabled; containsEntry later uses it to
            // send the position back under the orphaned group.
            position.getElement().setLocked(true);
            // With the group enabled, nextElement keeps the listing parent while the effective
            // parent becomes the orphaned group. From then on hasPositionChanged is true, so later
            // listings do not overwrite that parent.
            if (settings.getBoolean("shelf.orphaned.group.enabled", String.valueOf(false))) {
                Realm realm = getRealmWithWriteLock(transaction);
                ShelfItemRealm orphanedGroup = getOrCreateOrphanedGroup(position.getPublication(), realm);
                assignOrphanedToShelf(realm, position.getPublication());
                position.setPreviousElement(orphanedGroup);
                realm.insertOrUpdate(position);
                closeWritingRealmWhenTransactionEmpty(transaction, realm);
            }
        }
    }

    /**
     * Compares by title and handles null. Two nulls count as the same, so two top-level parents
     * compare equal.
     */
    private boolean isSameShelfElement(ShelfItemRealm element1, ShelfItemRealm element2) {
        if (element1 == null) {
            return element2 == null;
        }
        if (element2 == null) {
            return false;
        }
        return element1.getTitle().equals(element2.getTitle());
    }

    /**
     * A position has changed when its effective index or parent no longer equals the latest listed
     * one. Example: after moveToOrphaned, previousElement is the orphaned group while nextElement
     * is the listing parent, so this returns true.
     */
    private boolean hasPositionChanged(ShelfPositionRealm position) {
        return position.getElementIndex() != position.getShelfIndex() || !isSameShelfElement(position.getPreviousElement(), position.getNextElement());
    }

    /**
     * Compares elementIndex, shelfIndex, element, effective parent and shelf, but not nextElement
     * or the position identifier.
     */
    private boolean isSamePosition(ShelfPositionRealm position1, ShelfPositionRealm position2) {
        return position1.getElementIndex() == position2.getElementIndex() &&
                position1.getShelfIndex() == position2.getShelfIndex() &&
                isSameShelfElement(position1.getElement(), position2.getElement()) &&
                isSameShelfElement(position1.getPreviousElement(), position2.getPreviousElement()) &&
                isSameShelf(position1.getPublication(), position2.getPublication());
    }

    /**
     * Always records index and parent as the latest listing, and overwrites the effective pair
     * only while the position is unchanged. Example: a position sits at 2 under group G and is
     * then moved by moveToOrphaned. A listing with index 3 keeps elementIndex 2 and the orphaned
     * parent, but sets shelfIndex 3 and nextElement G.
     */
    private void updatePosition(ShelfPositionRealm realmPosition, GroupContainer parent, int index, Transaction transaction) {
        ShelfItemRealm realmParent;
        if (parent instanceof Shelf) {
            realmParent = null;
        } else {
            // A non-shelf parent is resolved to its stored element in the transaction's realm,
            // giving null if it is not stored.
            realmParent = findShelfElement(parent.getIdentifier(), getRealmOfTransaction(transaction));
        }
        if (!hasPositionChanged(realmPosition)) {
            // Only allow element index to be overwritten when no changes have been made to either parent or position
            realmPosition.setElementIndex(index);
            realmPosition.setPreviousElement(realmParent);
        }
        realmPosition.setShelfIndex(index);
        realmPosition.setNextElement(realmParent);
    }

    /**
     * Compares by title and handles null, like isSameShelfElement.
     */
    private boolean isSameShelf(PublicationRealm shelf1, PublicationRealm shelf2) {
        if (shelf1 == null) {
            return shelf2 == null;
        }
        if (shelf2 == null) {
            return false;
        }
        return shelf1.getTitle().equals(shelf2.getTitle());
    }

    /**
     * Merges element2 with its stored copy, saves it, then finds or creates its position under
     * parent in shelf at index. An existing position is updated in place. A new one is inserted
     * and returned early, and the finally block still closes the realm. A null element or any
     * IllegalArgumentException yields null, which listIndexes logs and skips.
     */
    private ShelfPositionRealm upsertPosition(Element2 element2, GroupContainer parent, Shelf shelf, Transaction transaction, int index) {
        ShelfPositionRealm position = null;
        Realm copyRealm = getRealmWithWriteLock(transaction);
        try {

            if (element2 == null) {
                throw new IllegalArgumentException("element must not be null");
            }

            ShelfItemRealm currentObject = findShelfElement(element2.getIdentifier(), copyRealm);
            // mergeElement receives null here when the element is not stored yet.
            Element2 mergeElement = RealmToDomainMapper.toDomainPublication(currentObject);
            element2 = mergeElement(element2, mergeElement, transaction);
            String identifier = ShelfPositionRealm.createPositionIdentifier(element2.getIdentifier(), shelf.getIdentifier());
            RealmQuery<ShelfPositionRealm> query = copyRealm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", identifier);
            filterByParent(query, parent);
            position = query.findFirst();
            if (position == null) {
                // No position yet, so a new one is created
                PublicationRealm storedShelf = copyRealm.where(PublicationRealm.class)
                        .equalTo("identifier", shelf.getIdentifier()).findFirst();
                // With the orphaned group enabled, every earlier position of the element in any
                // shelf or under any parent is removed first. An element that reappears in a
                // listing then keeps only the new position.
                if (settings.getBoolean("shelf.orphaned.group.enabled", String.valueOf(false))) {
                    for (ShelfPositionRealm position1 : copyRealm.where(ShelfPositionRealm.class)
                            .equalTo("element.identifier", element2.getIdentifier())
                            .findAll()) {
                        position1.deleteFromRealm();
                    }
                }
                // storedShelf is the PublicationRealm found by the shelf's identifier.
                position = createPosition(element2, parent, storedShelf, index, transaction);
                if (position != null) {
                    copyRealm.insertOrUpdate(position);
                }
                return position;
            } else {
                // Update position
                updatePosition(position, parent, index, transaction);
            }
        } catch (IllegalArgumentException e) {

            timber.log.Timber.w(e, "Unable to perform update.");
            return null;

        } finally {
            closeWritingRealmWhenTransactionEmpty(transaction, copyRealm);
        }
        return position;
    }

    /**
     * Without a stored copy, the incoming element is saved unchanged. Otherwise local state wins
     * over the listing: download version, id, status and the favorite flag come from the stored
     * copy, and updateAvailable is recomputed. Example: a stored copy available offline with
     * downloaded version 3, and incoming version 4, gives updateAvailable true.
     */
    private Element2 mergeElement(Element2 element2, Element2 mergeElement, Transaction transaction) {
        if (mergeElement == null) {
            return updateOrInsert(element2, transaction);
        }
        boolean shouldUpdate = needsParentUpdate(element2, mergeElement);
        element2.setUpdateAvailable(shouldUpdate);
        element2.setDownloadedVersion(mergeElement.getDownloadedVersion());
        element2.setDownloadId(mergeElement.getDownloadId());
        element2.setDownloadStatus(mergeElement.getDownloadStatus());
        element2.setFavorite(mergeElement.isFavorite());
        // A stored copy that is not ONLINE keeps the element marked purchased, whatever the
        // listing says.
        if (isOffline(mergeElement)) {
            element2.setPurchased(true);
        }
        return updateOrInsert(element2, transaction);
    }

    /**
     * Moves the orphaned group's top-level position to shelf, and does nothing when no such
     * position exists. With parent_shelf_only on, the default, it moves only if shelf holds a
     * downloaded element flagged orphaned; otherwise it always moves.
     */
    private void assignOrphanedToShelf(Realm realm, PublicationRealm shelf) {
        ShelfPositionRealm orphanedPosition = realm.where(ShelfPositionRealm.class)
                .equalTo("identifier", "orphaned").findFirst();
        if (orphanedPosition != null) {
            if (settings.getBoolean("shelf.orphaned.group.parent_shelf_only", String.valueOf(true))) {
                RealmResults<ShelfPositionRealm> orphanedElements = realm.where(ShelfPositionRealm.class)
                        .equalTo("element.downloadStatus", DownloadStatus.DOWNLOADED.toString())
                        .equalTo("shelf.identifier", shelf.getTitle())
                        .equalTo("element.orphaned", true)
                        .findAll();
                if (orphanedElements.size() > 0) {
                    orphanedPosition.setPublication(shelf);
                }
            } else {
                orphanedPosition.setPublication(shelf);
            }
        }
    }

    /**
     * Elements whose stored downloadStatus equals status.name(), regardless of shelf or placement.
     */
    @Override
    public List<Element2> listByFilter(DownloadStatus status, Transaction transaction) {
        Realm realm = getReadingRealm(transaction);
        RealmResults<ShelfItemRealm> elementHolders = realm.where(getRealmClass())
                .equalTo("downloadStatus", status.name())
                .findAll();
        List<Element2> items = new ArrayList<>();
        for (ShelfItemRealm elementHolder : elementHolders) {
            items.add(RealmToDomainMapper.toDomainPublication(elementHolder));
        }
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return items;
    }

    /**
     * Direct children of parent in shelf, sorted ascending by order. Only RealmFilter instances
     * are applied and other QueryFilter types are ignored. An IllegalArgumentException yields an
     * empty list.
     */
    @Override
    public List<Element2> queryAll(GroupContainer parent, Shelf shelf, Transaction transaction, QueryFilter... queries) {
        Realm realm = getReadingRealm(transaction);
        try {
            RealmQuery<ShelfPositionRealm> q = queryPositions(parent, shelf, realm);
            for (QueryFilter query : queries) {
                if (query instanceof RealmFilter) {
                    query.applyFilter(q);
                }
            }
            RealmResults<ShelfPositionRealm> realmPositions = q.sort("order", Sort.ASCENDING).findAll();
            return toElements(realmPositions);
        } catch (IllegalArgumentException x) {
            timber.log.Timber.w(x, "Error finding direct elements under.");
            return new ArrayList<>(0);
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
    }

    /**
     * Flattens the subtree depth first: each element is followed by the contents of any nested
     * group, and each level is queried with the same filters. Example: A, then group G holding b1
     * and b2, then C gives A, G, b1, b2, C.
     */
    @Override
    public List<Element2> queryPage(GroupContainer parent, Shelf shelf, Transaction transaction, QueryFilter... queries) {
        List<Element2> result = new ArrayList<>();
        for (Element2 element : queryAll(parent, shelf, transaction, queries)) {
            result.add(element);
            if (element.getType() == ElementType.GROUP) {
                if (element instanceof GroupContainer) {
                    result.addAll(queryPage((GroupContainer) element, shelf, transaction, queries));
                }
            }
        }
        return result;
    }

    /**
     * True when any position in the shelf refers to the element. Every exception is logged and
     * gives false.
     */
    @Override
    public boolean exists(String groupIdentifier, String shelfIdentifier, Transaction transaction) {
        Realm realm = getRealmWithWriteLock(transaction);
        try {
            ShelfPositionRealm shelfPosition = realm.where(ShelfPositionRealm.class)
                    .equalTo("shelf.identifier", shelfIdentifier)
                    .equalTo("element.identifier", groupIdentifier)
                    .findFirst();
            return shelfPosition != null;
        } catch (Exception x) {
            timber.log.Timber.w(x, "Error getting group inside shelf");
        } finally {
            closeWritingRealmWhenTransactionEmpty(transaction, realm);
        }
        return false;
    }

    /**
     * Elements in the shelf flagged updateAvailable, one entry per matching position, so an
     * element placed under more than one parent in the shelf appears more than once.
     */
    @Override
    public List<Element2> listForEntry(Shelf shelf, Transaction transaction) {
        Realm realm = getReadingRealm(transaction);
        List<Element2> updateAvailable = new ArrayList<>();
        RealmResults<ShelfPositionRealm> positions = realm.where(ShelfPositionRealm.class)
                .equalTo("shelf.identifier", shelf.getIdentifier())
                .equalTo("element.updateAvailable", true)
                .findAll();
        for (ShelfPositionRealm position : positions) {
            updateAvailable.add(RealmToDomainMapper.toDomainPublication(position.getElement()));
        }
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return updateAvailable;
    }

    /**
     * Uses its own realm instance, independent of any transaction, and closes it before returning.
     */
    @Override
    public Element2 findById(String identifier) {
        Realm realm = createRealmInstance();
        Element2 element2 = RealmToDomainMapper.toDomainPublication(findShelfElement(identifier, realm));
        realm.close();
        return element2;
    }

    @Override
    protected Element2 transformFromRealm(ShelfItemRealm realmModel) {
        return RealmToDomainMapper.toDomainPublication(realmModel);
    }

    /**
     * Removes each stored element together with its key list; identifiers that are not stored are
     * skipped.
     */
    @Override
    public void deleteIds(List<String> identifiers, Transaction transaction) {
        Realm realm = getRealmWithWriteLock(transaction);
        for (String identifier : identifiers) {
            ShelfItemRealm position = findShelfElement(identifier, realm);
            if (position == null) {
                continue;
            }
            if (position.getKeys() != null) {
                position.getKeys().deleteAllFromRealm();
            }
            position.deleteFromRealm();
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    @Override
    protected ShelfItemRealm transformToRealm(Element2 domainModel) {
        return DomainToRealmMapper.toRealmPublication(domainModel);
    }

    /**
     * Writes the positions for all children of parent and returns the children that are groups.
     * Each child's index is its place in parent's list, so skipped children leave gaps: with the
     * group enabled, children X, orphaned and Y get indexes 0 and 2. Skipped or failed children
     * make newPositions shorter than the stored set, which lets adjustPositions look for removed
     * positions.
     */
    @Override
    public List<GroupElement> listIndexes(GroupContainer parent, Shelf shelf, Transaction transaction) {
        List<GroupElement> groups = new ArrayList<>();
        List<ShelfPositionRealm> newPositions = new ArrayList<>();
        List<Element2> children = parent.getElements();
        for (int i = 0; i < children.size(); i++) {
            Element2 child = children.get(i);
            // While the group is enabled, the orphaned group is not stored as a listed child; its
            // position is managed by getOrCreateOrphanedGroup.
            if (!settings.getBoolean("shelf.orphaned.group.enabled", String.valueOf(false))
                    || !child.getIdentifier().equals("orphaned")) {
                ShelfPositionRealm realmPosition = upsertPosition(child, parent, shelf, transaction, i);
                if (realmPosition != null) {
                    newPositions.add(realmPosition);
                    if (child.isGroup()) {
                        // The cast relies on every child that reports isGroup being a
                        // GroupElement.
                        groups.add((GroupElement) child);
                    }
                } else {
                    timber.log.Timber.e("Unable to update and fetch position for element %s", child.toString());
                }
            }
        }
        adjustPositions(newPositions, parent, shelf, transaction);
        return groups;
    }

    /**
     * True when the element has no placement other than oldPosition, meaning every stored position
     * of the element equals it by isSamePosition. A missing element also gives true. The
     * transaction's realm is used here without a close call.
     */
    @Override
    public boolean hasEntry(ShelfPositionRealm oldPosition, Transaction transaction) {
        ShelfItemRealm element = oldPosition.getElement();
        if (element == null) return true;
        String identifier = element.getTitle();
        Realm realm = getRealmOfTransaction(transaction);
        RealmResults<ShelfPositionRealm> existingPositions = realm.where(ShelfPositionRealm.class)
                .equalTo("element.identifier", identifier).findAll();
        for (ShelfPositionRealm newPosition : existingPositions) {
            if (!isSamePosition(newPosition, oldPosition)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected Class<ShelfItemRealm> getRealmClass() {
        return ShelfItemRealm.class;
    }

    /**
     * Deletes every position of the element in any shelf; the element record itself stays.
     */
    @Override
    public void save(Element2 element2, Transaction transaction) {
        Realm realm = getRealmWithWriteLock(transaction);
        RealmResults<ShelfPositionRealm> positions = realm.where(ShelfPositionRealm.class)
                .equalTo("element.identifier", element2.getIdentifier())
                .findAll();
        for (int i = 0; i < positions.size(); i++) {
            positions.get(i).deleteFromRealm();
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    /**
     * Effective index of the element's position under group in shelf, or null when none exists or
     * the lookup fails.
     */
    @Override
    public Integer countMatches(Element2 element, GroupContainer group, Shelf shelf, Transaction transaction) {
        Integer order = null;
        Realm realm = getReadingRealm(transaction);
        try {
            String identifier = ShelfPositionRealm.createPositionIdentifier(element.getIdentifier(), shelf.getIdentifier());
            RealmQuery<ShelfPositionRealm> query = realm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", identifier);
            filterByParent(query, group);
            ShelfPositionRealm position = query.findFirst();
            if (position != null) {
                order = position.getElementIndex();
            }
        } catch (IllegalArgumentException e) {
            timber.log.Timber.w(e, "Error finding order of element.");
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
        return order;
    }

    /**
     * Returns the effective parent group of the element's position, or null when there is no
     * position or it sits at top level. Runs without a transaction.
     */
    @Override
    public GroupElement findIndex(String groupIdentifier, String shelfIdentifier) {
        Transaction transaction = null;
        Realm realm = getReadingRealm(transaction);
        try {
            String identifier = ShelfPositionRealm.createPositionIdentifier(groupIdentifier, shelfIdentifier);
            // Look the position up under DEFAULT instead of MY_ISSUES
            identifier = identifier.replace("MY_ISSUES", "DEFAULT");
            // String.replace changes every occurrence in the combined identifier, the element part
            // included.
            ShelfPositionRealm position = realm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", identifier).findFirst();
            if (position != null && position.getPreviousElement() != null) {
                // The cast assumes the stored parent maps to a GroupElement.
                return (GroupElement) RealmToDomainMapper.toDomainPublication(position.getPreviousElement());
            }
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
        return null;
    }

    /**
     * Like countMatches but with no parent filter, so the first position with the identifier
     * counts.
     */
    @Override
    public Integer countForEntry(Element2 element, Shelf shelf, Transaction transaction) {
        Integer order = null;
        Realm realm = getReadingRealm(transaction);
        try {
            String identifier = ShelfPositionRealm.createPositionIdentifier(element.getIdentifier(), shelf.getIdentifier());
            ShelfPositionRealm position = realm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", identifier).findFirst();
            if (position != null) {
                order = position.getElementIndex();
            }
        } catch (IllegalArgumentException e) {
            timber.log.Timber.w(e, "Error finding next best order.");
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
        return order;
    }

    /**
     * Elements that are downloaded or have an update available; either condition suffices.
     */
    @Override
    public List<Element2> listAll(Transaction transaction) {
        Realm realm = getReadingRealm(transaction);
        RealmResults<ShelfItemRealm> elementHolders = realm.where(getRealmClass())
                .equalTo("downloadStatus", DownloadStatus.DOWNLOADED.toString())
                .or()
                .equalTo("updateAvailable", true)
                .findAll();
        List<Element2> items = new ArrayList<>();
        for (ShelfItemRealm elementHolder : elementHolders) {
            items.add(RealmToDomainMapper.toDomainPublication(elementHolder));
        }
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return items;
    }

    /**
     * Repairs the placements of all downloaded positions against shelf, maintains the orphaned
     * group, and returns true when any position was re-linked. Positions whose last shelf is this
     * one are restored to it. Locked ones go under the orphaned group, and the rest get their
     * effective parent reset to the listed one. Positions from other shelves are pulled in under
     * the group only when parent_shelf_only is off.
     */
    @Override
    public boolean containsEntry(Transaction transaction, Shelf shelf) {
        boolean needsUpdate = false;
        Realm realm = getRealmWithWriteLock(transaction);
        RealmResults<ShelfPositionRealm> downloadedPositions = realm.where(ShelfPositionRealm.class)
                .equalTo("element.downloadStatus", DownloadStatus.DOWNLOADED.toString()).findAll();
        // empty is cleared by a locked position of this shelf, or by any downloaded position of
        // another shelf that is not skipped below. Unlocked positions of this shelf leave it set.
        boolean empty = true;
        PublicationRealm parentShelf = realm.where(PublicationRealm.class)
                .equalTo("identifier", shelf.getIdentifier()).findFirst();
        // With no stored shelf, the loop is skipped, empty stays true and the orphaned group is
        // removed.
        if (parentShelf != null) {
            for (ShelfPositionRealm position : downloadedPositions) {
                // Check if position is inside current shelf
                if (position.getLastPublication().getTitle().equals(shelf.getIdentifier())) {
                    if (!position.getPublication().equals(position.getLastPublication())) {
                        position.setPublication(position.getLastPublication());
                        needsUpdate = true;
                    }

                    ShelfItemRealm orphanedGroup = null;

                    // Locked marks an element that earlier went through moveToOrphaned.
                    if (position.getElement().isLocked()) {

                        orphanedGroup = getOrCreateOrphanedGroup(parentShelf, realm);
                        boolean preferParent = settings.getBoolean("shelf.orphaned.group.parent_shelf_only", String.valueOf(true));
                        if (preferParent) {
                            assignOrphanedToShelf(realm, parentShelf);
                        }
                        if (orphanedGroup != null) {
                            // A top-level position, which has no effective parent, is not moved
                            // into the group.
                            if (position.getPreviousElement() != null && !position.getPreviousElement().equals(orphanedGroup)) {
                                assignOrphanedToShelf(realm, parentShelf);
                                position.setPreviousElement(orphanedGroup);
                                needsUpdate = true;
                            }
                        }
                        empty = false;

                    } else {
                        // Update back linkage
                        if (position.getPreviousElement() != null) {
                            if (!position.getPreviousElement().equals(position.getNextElement())) {
                                position.setPreviousElement(position.getNextElement());
                                needsUpdate = true;
                            }
                        }
                    }

                    // The position is written back whether or not anything changed.
                    realm.insertOrUpdate(position);

                } else {

                    if (!settings.getBoolean("shelf.orphaned.group.parent_shelf_only", String.valueOf(true))) {
                        // Skipped when the element already has its own position in this shelf,
                        // which also leaves empty as it was.
                        if (existsInShelf(transaction, parentShelf, position.getElement().getTitle())) {
                            continue;
                        }
                        // Create orphaned group
                        ShelfItemRealm orphanedGroup = getOrCreateOrphanedGroup(parentShelf, realm);
                        assignOrphanedToShelf(realm, parentShelf);
                        if (orphanedGroup != null) {
                            if (!position.getPublication().equals(parentShelf)) {
                                position.setPublication(parentShelf);
                                needsUpdate = true;
                            }
                            if (position.getPreviousElement() == null || (position.getPreviousElement() != null && !position.getPreviousElement().equals(orphanedGroup))) {
                                position.setPreviousElement(orphanedGroup);
                                needsUpdate = true;
                            }
                            realm.insertOrUpdate(position);
                        }
                    }
                    // Set even when parent_shelf_only is on and the position was left alone.
                    empty = false;
                }
            }
        }

        if (empty) {
            // Delete the positions inside the orphaned group
            RealmResults<ShelfPositionRealm> orphanedEntries = realm.where(ShelfPositionRealm.class)
                    .equalTo("parent.identifier", "orphaned").findAll();
            for (ShelfPositionRealm orphanedEntry : orphanedEntries) {
                orphanedEntry.deleteFromRealm();
            }
            // Try to delete existing orphaned
            ShelfPositionRealm orphanedPosition = realm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", "orphaned").findFirst();
            if (orphanedPosition != null) {
                // Converted before deletion so the event still carries the group's data once the
                // Realm object is gone.
                GroupElement orphaned = (GroupElement) this.transformFromRealm(orphanedPosition.getElement());
                orphanedPosition.getElement().deleteFromRealm();
                orphanedPosition.deleteFromRealm();
                // Subscribers receive the removed group together with the shelf.
                eventBus.post(new ShelfSelection(orphaned, shelf));
            }
        } else {
            // With parent_shelf_only off, the orphaned position follows whichever shelf last ran
            // this check.
            if (!settings.getBoolean("shelf.orphaned.group.parent_shelf_only", String.valueOf(true))) {
                ShelfPositionRealm orphanedPosition = realm.where(ShelfPositionRealm.class)
                        .equalTo("identifier", "orphaned").findFirst();
                if (orphanedPosition != null) {
                    orphanedPosition.setPublication(parentShelf);
                }
            }
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
        return needsUpdate;
    }

    /**
     * Looks the element up by downloadId in its own realm instance, which is closed before
     * returning.
     */
    @Override
    public Element2 findByKey(Long id) {
        Realm realm = createRealmInstance();
        ShelfItemRealm elementHolder = realm.where(getRealmClass())
                .equalTo("downloadId", id).findFirst();
        Element2 element2 = RealmToDomainMapper.toDomainPublication(elementHolder);
        realm.close();
        return element2;
    }

    /**
     * Restores the first stored position of the element and returns whether anything changed, or
     * false when no position exists. If its shelf differs from its last shelf, both the shelf and
     * the effective parent are reset. Otherwise only the parent is reset. Example: publication B
     * with lastPublication A becomes A, previousElement takes nextElement, and the result is true.
     */
    @Override
    public boolean isPresent(Element2 element, Transaction transaction) {
        boolean updated = false;
        Realm realm = getRealmWithWriteLock(transaction);
        ShelfPositionRealm position = realm.where(ShelfPositionRealm.class)
                .equalTo("element.identifier", element.getIdentifier()).findFirst();
        if (position == null) {
            closeWritingRealmWhenTransactionEmpty(transaction, realm);
            return false;
        }
        if (!position.getPublication().equals(position.getLastPublication())) {
            position.setPublication(position.getLastPublication());
            position.setPreviousElement(position.getNextElement());
            updated = true;
        } else {
            // Update back linkage
            if (position.getPreviousElement() != null) {
                if (!position.getPreviousElement().equals(position.getNextElement())) {
                    position.setPreviousElement(position.getNextElement());
                    updated = true;
                }
            }
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
        return updated;
    }

    /**
     * Same lookup as countMatches, and it also writes the found index into element2's sort order.
     * Any exception is logged and gives null.
     */
    @Override
    public Integer countBy(Element2 element2, GroupContainer group, Shelf shelf, Transaction transaction) {
        Integer order = null;
        Realm realm = getReadingRealm(transaction);
        try {
            String identifier = ShelfPositionRealm.createPositionIdentifier(element2.getIdentifier(), shelf.getIdentifier());
            RealmQuery<ShelfPositionRealm> query = realm.where(ShelfPositionRealm.class)
                    .equalTo("identifier", identifier);
            filterByParent(query, group);
            ShelfPositionRealm position = query.findFirst();
            if (position != null) {
                element2.setSortOrder(position.getElementIndex());
                order = position.getElementIndex();
            }
        } catch (Exception x) {
            timber.log.Timber.w(x, "Unable to set element position");
        } finally {
            closeReadingRealmWhenTransactionEmpty(transaction, realm);
        }
        return order;
    }

    /**
     * All positions of the shelf at every depth, filtered and sorted by order like queryAll but
     * with no parent filter.
     */
    @Override
    public List<Element2> listWith(Shelf shelf, Transaction transaction, boolean resolveFromMyIssues, QueryFilter... queries) {
        Realm realm = getReadingRealm(transaction);
        RealmQuery<ShelfPositionRealm> q = queryShelfPositions(shelf, realm);
        for (QueryFilter query : queries) {
            if (query instanceof RealmFilter) {
                query.applyFilter(q);
            }
        }
        RealmResults<ShelfPositionRealm> realmPositions = q.sort("order", Sort.ASCENDING).findAll();
        List<Element2> elements = toElements(realmPositions);
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return elements;
    }

    /**
     * Returns the stored titles of CATALOG elements whose identifier matches any given title
     * ignoring case. Results can therefore differ in case from the input and are not necessarily
     * in input order.
     */
    @Override
    public List<String> filterIds(List<String> catalogTitles) {
        Realm realm = createRealmInstance();
        RealmResults<ShelfItemRealm> realmTitles = realm.where(getRealmClass())
                .in("identifier", catalogTitles.toArray(new String[catalogTitles.size()]), Case.INSENSITIVE)
                .equalTo("elementType.name", "CATALOG")
                .findAll();
        List<String> titles = new ArrayList<>();
        for (ShelfItemRealm title : realmTitles) {
            titles.add(title.getTitle());
        }
        realm.close();
        return titles;
    }

    /**
     * Top-level positions of the shelf, obtained by passing null as the parent.
     */
    @Override
    public List<Element2> listFor(Shelf shelf, Transaction transaction, QueryFilter... queries) {
        Realm realm = getReadingRealm(transaction);
        RealmQuery<ShelfPositionRealm> q = queryPositions(null, shelf, realm);
        for (QueryFilter query : queries) {
            if (query instanceof RealmFilter) {
                query.applyFilter(q);
            }
        }
        RealmResults<ShelfPositionRealm> realmPositions = q.sort("order", Sort.ASCENDING).findAll();
        List<Element2> elements = toElements(realmPositions);
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return elements;
    }

    /**
     * Deletes every non-orphaned position in the shelf whose element identifier is not in
     * removedIdentifiers; with the orphaned group enabled, downloaded elements are also kept. An
     * empty array excludes nothing. Example: with a and b given and a, b and c stored, only c
     * goes.
     */
    @Override
    public void updateTags(String shelf, String[] removedIdentifiers, Transaction transaction) {
        Realm realm = getRealmWithWriteLock(transaction);
        RealmQuery<ShelfPositionRealm> query = realm.where(ShelfPositionRealm.class)
                .equalTo("shelf.identifier", shelf)
                .equalTo("element.orphaned", false);
        if (removedIdentifiers.length > 0) {
            query.not().in("element.identifier", removedIdentifiers);
        }
        if (settings.getBoolean("shelf.orphaned.group.enabled", String.valueOf(false))) {
            query.and().not().equalTo("element.downloadStatus", "DOWNLOADED");
        }
        for (ShelfPositionRealm position : query.findAll()) {
            // The element is deleted before its position because the position's link is the way to
            // reach it.
            position.getElement().deleteFromRealm();
            position.deleteFromRealm();
        }
        closeWritingRealmWhenTransactionEmpty(transaction, realm);
    }

    /**
     * Elements flagged orphaned across all shelves; adjustPositions uses the count to decide
     * whether the orphaned group may be deleted.
     */
    @Override
    public List<Element2> listRecent(Transaction transaction) {
        Realm realm = getReadingRealm(transaction);
        RealmResults<ShelfItemRealm> orphanedElements = realm.where(getRealmClass())
                .equalTo("orphaned", true).findAll();
        List<Element2> result = new ArrayList<>();
        for (ShelfItemRealm orphanedElement : orphanedElements) {
            result.add(RealmToDomainMapper.toDomainPublication(orphanedElement));
        }
        closeReadingRealmWhenTransactionEmpty(transaction, realm);
        return result;
    }
}
