/*
 * Defines how catalog elements are stored, queried and downloaded, and how shelves, groups, store
 * entries, countries and download info are managed. The delete task uses only two of these calls.
 * It first reads the DOWNLOADED list through getElementsByStatus. It then passes each reset
 * element to download.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import android.app.Activity;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;

import java.util.List;

public interface ElementRepository {

    Integer addElementToGroup(Element2 element, GroupContainer group, Shelf shelf);

    void removeFromGroup(GroupContainer group, Shelf shelf);


    void moveShelfToFirst(Shelf shelf);

    void saveCountry(CountryElement element);
    void saveDownloadInfo(TargetGroup element);

    GroupElement getGroup(String identifier);

    List<Element2> getFavorites();

    /**
     * The delete task calls size() on the returned list and iterates it, so a null result would
     * fail there; an empty list simply means nothing is deleted.
     */
    List<Element2> getElementsByStatus(DownloadStatus status);

    List<Element2> getElementsByStatusAll(DownloadStatus status);

    List<Element2> getElementsByStatusFiltered(DownloadStatus status);

    List<Element2> getDownloadedElements();

    List<Element2> getOnlineElements();

    List<Element2> getUnavailableElements();

    List<Element2> getPurchased();

    List<Element2> getOrphaned();

    List<Element2> getAllElements();

    Shelf getShelfById(String identifier);

    Element2 getRootElement();

    void updateShelf(Shelf shelf, boolean isPinned, boolean isPurchased);

    List<Shelf> getAllShelfList();

    List<ShelfType> getStoreEntries();

    void removeElementById(String elementIdentifier);

    List<Shelf> getAllShelves();

    Shelf getShelfByIdentifier(String identifier);

    Shelf getShelfByName(String identifier);

    void removeShelf(Shelf shelf);

    void removeStoreEntry(ShelfType shelfType);

    /**
     * @param identifiers List of identifiers to filter
     */
    List<String> filterIdentifiers(List<String> identifiers);

    List<Element2> getAllGroups();

    GroupElement getOrCreateGroup(String groupIdentifier, String groupName);

    boolean isInGroup(GroupContainer group, Shelf shelf);

    void moveShelf(Shelf from, Shelf to);

    Element2 saveElement(Element2 element);

    Element2 getElementByIdentifier(String identifier);

    Element2 getElementById(Long id);

    void downloadAll(List<String> requestIds, Activity activity, boolean blockUI);

    /**
     * The delete task calls this from a background thread with a null activity and blockUI true,
     * passing a clone whose status is already ONLINE, so implementations reached that way must
     * work without an activity.
     */
    void download(Element2 element, Activity activity, boolean blockUI);

    void downloadWithProgress(List<String> requestIds, Activity activity, boolean blockUI, boolean onlyUpdate);

    boolean hasElement(String identifier);

    Integer insertGroup(GroupElement newElement, Shelf shelf, int sortOrder);

    Element2 refreshElement(Element2 element);

}
