/*
 * Implements ElementRepository by passing element, shelf, country, flag and shelf-type persistence
 * to the injected repositories, and shelf-type-specific loading, updating and syncing to services
 * picked by ShelfServiceSelector. Many queries depend on the current CatalogSession: the default
 * catalog and the selected group decide which shelf is loaded and which predicate getAllShelves
 * builds. The instance registers itself on the Otto bus when constructed, so it clears all shelves
 * on an ErrorCategory event and reselects flags on a SelectionChange event. It also posts load
 * events around selection changes and element events after downloads. Writes that touch several
 * rows run inside one transaction created with Boolean.FALSE and committed at the end.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.QueryFilter;
import de.syritia.blaetterkatalog.android.codebase.app.Transaction;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CountryElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.ShelfType;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.BooleanRealmFilter;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.OrRealmFilter;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmFilter;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.StringRealmFilter;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.NoOpHolder;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.SelectionChange;
import de.syritia.blaetterkatalog.android.codebase.app.push.PushRegistrar;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfLoadEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ShelfLoadedEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ElementHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfBookStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfEntryRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfIndexRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfItemRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.repository.ShelfMetaRepository;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import app.login.ErrorCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ShelfServiceImpl implements ElementRepository {

    protected final ShelfEntryRepository shelfRepository;
    private final ShelfBookStore elementDao;
    private final ShelfItemRepository selectionRepository;
    private final ShelfIndexRepository flagRepository;
    private final ShelfMetaRepository shelfMetaRepository;
    private final ShelfServiceSelector providerFactory;
    private final Bus eventBus;
    private final CatalogSession sessionState;
    private final Context context;
    private final Settings settings;
    /**
     * Passed to buildShelfFilter by getFavorites; when true, purchased elements are added as one
     * more alternative in the OR filter.
     */
    private final Boolean showPurchased;
    private final ShelfRequestFactory2 shelfConfig;
    /**
     * Decides in moveShelfToFirst whether the groupId query parameter or the frg query parameter
     * of the shelf URL is stored.
     */
    private final Boolean useGroupParam;

    public ShelfServiceImpl(ShelfEntryRepository shelfRepository, ShelfBookStore elementDao,
                            ShelfItemRepository selectionRepository, ShelfIndexRepository flagRepository,
                            ShelfMetaRepository shelfMetaRepository, ShelfServiceSelector providerFactory,
                            Bus eventBus, CatalogSession sessionState, Context context, Settings settings,
                            Boolean showPurchased, boolean useGroupParam, ShelfRequestFactory2 shelfConfig) {
        this.shelfRepository = shelfRepository;
        this.elementDao = elementDao;
        this.selectionRepository = selectionRepository;
        this.flagRepository = flagRepository;
        this.shelfMetaRepository = shelfMetaRepository;
        this.providerFactory = providerFactory;
        this.eventBus = eventBus;
        this.sessionState = sessionState;
        this.context = context;
        this.settings = settings;
        this.showPurchased = showPurchased;
        this.useGroupParam = useGroupParam;
        this.shelfConfig = shelfConfig;
        // Registering here lets the @Subscribe methods below receive events from the moment the
        // instance exists; Otto dispatches each event by its parameter type.
        eventBus.register(this);
    }

    /**
     * Builds an OR over element fields, so an element matches if any one alternative holds: it is
     * downloaded, its type is GROUP or USER_GROUP, or, only when hasPurchased is true, it is
     * purchased. For example, a group that is not downloaded still matches through the type
     * alternative.
     */
    private static QueryFilter buildShelfFilter(boolean hasPurchased) {
        List<RealmFilter> filters = new ArrayList<>();
        filters.add(new StringRealmFilter("element.downloadStatus", DownloadStatus.DOWNLOADED.name()));
        filters.add(new StringRealmFilter("element.elementType.name", ElementType.GROUP.name()));
        filters.add(new StringRealmFilter("element.elementType.name", ElementType.USER_GROUP.name()));

        if (hasPurchased) {
            filters.add(new BooleanRealmFilter("element.purchased", Boolean.TRUE));
        }
        return new OrRealmFilter(filters);
    }

    private QueryFilter favoriteFilter() {
        return new BooleanRealmFilter("element.favorite", Boolean.TRUE);
    }

    /**
     * All three conditions must hold. download uses this to choose between deleting the element
     * and upserting it, so an element that is favorite or available offline is always kept.
     */
    private boolean isRemovable(Element2 element) {
        return element.isOrphaned() && !element.isAvailableOffline() && !element.isFavorite();
    }

    /**
     * Descends only through the first entry while it is a GroupContainer and returns the first
     * non-container found. For [Group[A, B], C] it returns A. For [Group[], C] it returns null,
     * because later siblings are never tried; an empty list also gives null.
     */
    private Element2 findFirstElement(List<Element2> elements) {
        if (elements.size() > 0) {
            if (elements.get(0) instanceof GroupContainer) {
                return findFirstElement(((GroupContainer) elements.get(0)).getElements());
            }
            return elements.get(0);
        }
        return null;
    }

    /**
     * Returns the frg query parameter of the URL. The result is an empty string when the URL is
     * null, and may be null when the URL has no such parameter, so callers test it with
     * StringUtils.isNotEmpty.
     */
    private String parseShelfParam(String onlineMagateurl) {
        if (onlineMagateurl != null) {
            return Uri.parse(onlineMagateurl).getQueryParameter("frg");
        }
        return "";
    }

    /**
     * Same pattern as parseShelfParam, but reads the groupId query parameter.
     */
    private String parseGroupIdParam(String groupUrl) {
        if (groupUrl != null) {
            return Uri.parse(groupUrl).getQueryParameter("groupId");
        }
        return "";
    }

    /**
     * A null-safe chain. getOrphaned, getElementsByStatusAll and getAllShelves call this before
     * dereferencing getSettings().getDefaultCatalog().
     */
    private boolean hasSelectedShelf() {
        return this.sessionState != null
                && this.sessionState.getSettings() != null
                && this.sessionState.getSettings().getDefaultCatalog() != null;
    }

    /**
     * A null-safe chain. getAllGroups, getElementsByStatusFiltered and getAllShelves call this
     * before dereferencing getCatalogIndex().getSelectedGroup().
     */
    private boolean hasSelectedGroup() {
        return this.sessionState != null
                && this.sessionState.getCatalogIndex() != null
                && this.sessionState.getCatalogIndex().getSelectedGroup() != null;
    }

    private boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /**
     * Registers the stored push token with the server, or requests a new token if none is stored.
     */
    private void sendFcmToken() {
        final PushRegistrar sender = new PushRegistrar(context, settings, sessionState);
        // An empty default stands for "no token stored yet", which sends control to requestToken
        // instead of registration.
        final String token = settings.getStringWithDefault("fcm.token", "");
        if (!token.isEmpty()) {
            // Server registration runs on a new background thread, while requestToken below runs
            // on the caller's thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sender.registerWithServer(token, false, null);
                }
            }).start();
        } else {
            sender.requestToken(false, null);
        }
    }

    /**
     * Downloads the DEFAULT and SPECIALS categories with forceUpdateAll and without progress, then
     * counts recent elements in a read transaction. When exactly one remains, a back press is
     * posted to the UI thread, because onBackPressed must run there and this method can be reached
     * from other threads.
     */
    private void finishIfOnlyShelf(final Activity activity) {
        downloadWithProgress(Arrays.asList(ShelfGroup.DEFAULT.name(), ShelfGroup.SPECIALS.name()), activity, false, true);
        Transaction transaction = this.elementDao.createTransaction(Boolean.FALSE);
        int downloadedSize = this.elementDao.listRecent(transaction).size();
        if (downloadedSize == 1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.onBackPressed();
                }
            });
        }
        transaction.commit();
    }


    @Override
    public void saveDownloadInfo(TargetGroup prefs) {
        // A null transaction leaves transaction handling to the repository for this single write.
        flagRepository.updateOrInsert(prefs, null);
    }

    /**
     * Gathers, across every shelf from getAllShelves, the elements matching buildShelfFilter. A
     * null list from the store is skipped, so the result is never null.
     */
    @Override
    public List<Element2> getFavorites() {
        List<Element2> favorites = new ArrayList<>();
        for (Shelf shelf : getAllShelves()) {
            List<Element2> elements = elementDao.listFor(shelf, null, buildShelfFilter(showPurchased));
            if (elements != null) {
                favorites.addAll(elements);
            }
        }
        return favorites;
    }

    /**
     * Makes the CountryElement whose name equals name the only selected one and writes only rows
     * whose flag actually changes, all in one transaction. The ShelfLoadEvent and ShelfLoadedEvent
     * bracket the change for listeners. For countries A (selected) and B, name "B" yields two
     * writes; a name that matches nothing clears every selection. name must not be null.
     */
    @Override
    public void removeElementById(String name) {
        eventBus.post(new ShelfLoadEvent());
        Transaction transaction = selectionRepository.createTransaction(Boolean.FALSE);
        List<CountryElement> allElements = selectionRepository.findAll(transaction);
        for (int i = 0; i < allElements.size(); i++) {
            boolean flagChosen = name.equals(allElements.get(i).getName());

            if (allElements.get(i).isSelected() != flagChosen) {
                allElements.get(i).setSelected(flagChosen);
                selectionRepository.updateOrInsert(allElements.get(i), transaction);
            }
        }

        transaction.commit();
        eventBus.post(new ShelfLoadedEvent());

    }

    @Override
    public List<Element2> getPurchased() {
        List<Element2> purchasedIssues = new ArrayList<>();
        for (Shelf shelf : getAllShelves()) {
            List<Element2> elements = elementDao.listFor(shelf, null, favoriteFilter());
            if (elements != null) {
                purchasedIssues.addAll(elements);
            }
        }
        return purchasedIssues;
    }

    /**
     * Loads the shelf of the default catalog's id and lists its entries. The result is an empty
     * list when there is no default catalog, the id is empty, or no shelf is stored under it.
     */
    @Override
    public List<Element2> getOrphaned() {
        List<Element2> elements = new ArrayList();
        if (hasSelectedShelf()) {
            Catalog catalog = sessionState.getSettings().getDefaultCatalog();
            Shelf shelf = null;
            if (catalog != null && hasText(catalog.getCatalogId())) {
                shelf = loadShelf(catalog.getCatalogId());
            }
            if (shelf != null)
                elements = elementDao.listForEntry(shelf, null);
        }
        return elements;
    }

    /**
     * Clears the favorite flag before the upsert; saveElement below is the counterpart that sets
     * it.
     */
    @Override
    public Element2 refreshElement(Element2 Element2) {
        Element2.setFavorite(false);
        return elementDao.updateOrInsert(Element2, null);
    }

    @Override
    public List<Element2> getOnlineElements() {
        // Matches elements whose products field is not empty.
        return elementDao.findWithFilter(null, elementDao.createNotEmptyFilter("products"));
    }

    @Override
    public void saveCountry(CountryElement element) {
        selectionRepository.updateOrInsert(element, null);
    }

    @Override
    public List<String> filterIdentifiers(List<String> identifiers) {
        return elementDao.filterIds(identifiers);
    }

    /**
     * Returns false if either argument is null. Equal identifiers count as membership directly;
     * otherwise the store is asked whether the group-shelf link exists.
     */
    @Override
    public boolean isInGroup(GroupContainer group, Shelf shelf) {
        if (group == null || shelf == null)
            return false;
        if (group.getIdentifier().equals(shelf.getIdentifier())) {
            return true;
        } else {
            return elementDao.exists(group.getIdentifier(), shelf.getIdentifier(), null);
        }
    }


    @Override
    public List<Element2> getElementsByStatus(DownloadStatus element2Status) {
        // Compares the stored downloadStatus string with the enum's toString value.
        return elementDao.findWithFilter(null, elementDao.createStringFilter("downloadStatus", element2Status.toString()));
    }


    @Override
    public List<Element2> getDownloadedElements() {
        // Copies the store's list into a new ArrayList, so the caller can change the returned list
        // freely.
        return new ArrayList<>(elementDao.listAll(null));
    }


    /**
     * The loaded shelf acts only as a gate: once it exists, listByFilter runs for the status alone
     * and is not limited to that shelf's elements.
     */
    @Override
    public List<Element2> getElementsByStatusAll(DownloadStatus element2Status) {
        List<Element2> elements2 = new ArrayList();
        if (hasSelectedShelf()) {
            Catalog catalog = sessionState.getSettings().getDefaultCatalog();
            Shelf shelf = null;
            if (catalog != null && hasText(catalog.getCatalogId()))
                shelf = loadShelf(catalog.getCatalogId());
            if (shelf != null)
                elements2 = elementDao.listByFilter(element2Status, null);
        }
        return elements2;
    }

    /**
     * orphaned is computed only when the setting is on and autoDelete is true; it records whether
     * the element was already present before this write.
     */
    @Override
    public void download(Element2 element, Activity activity,
                         boolean autoDelete) {
        Transaction transaction = elementDao.createTransaction(Boolean.FALSE);
        boolean orphaned = false;
        if (settings.getBoolean("shelf.orphaned.group.enabled", "false") && autoDelete) {
            orphaned = this.elementDao.isPresent(element, transaction);
        }
        // A removable element is saved and then deleted in the same transaction, and an
        // ElementHolder is posted. Any other element is upserted, and the stored result is posted
        // in a ShelfElement.
        if (isRemovable(element)) {
            elementDao.save(element, transaction);
            this.elementDao.delete(element, transaction);
            // The commit comes before finishIfOnlyShelf, which opens its own transaction, so the
            // recent-element count read there reflects this write.
            transaction.commit();
            if (null != activity && orphaned) {
                finishIfOnlyShelf(activity);
            }
            eventBus.post(new ElementHolder(element));
        } else {
            Element2 result = elementDao.updateOrInsert(element, transaction);
            transaction.commit();
            if (null != activity && orphaned) {
                finishIfOnlyShelf(activity);
            }
            eventBus.post(new ShelfElement(result));
        }
    }


    @Override
    public void moveShelf(Shelf newShelf, Shelf replace) {
        shelfRepository.replace(newShelf, replace, null);
    }

    /**
     * Looks up the shelf by title using the catalog id and attaches its elements from queryAll.
     * Returns null when no shelf matches, and callers treat that as "nothing to list".
     */
    public Shelf loadShelf(String catalogId) {
        Shelf shelf = shelfRepository.findByTitle(catalogId);
        if (shelf == null)
            return null;
        shelf.setElements(elementDao.queryAll(shelf, shelf, null));
        return shelf;
    }

    /**
     * The service handling the destination's shelf type performs the load and returns its Integer
     * result.
     */
    @Override
    public Integer addElementToGroup(Element2 element, GroupContainer fromShelf, Shelf destination) {
        return providerFactory.selectByRequest(destination.getShelfType()).load(element, fromShelf, destination);
    }

    @Override
    public void updateShelf(Shelf shelf, boolean hasArchived, boolean showLoadingProgress) {
        providerFactory.selectByRequest(shelf.getShelfType()).update(shelf, hasArchived, showLoadingProgress);
    }

    /**
     * Uses the same compare-then-write pattern as removeElementById, but for TargetGroup flags.
     * NoOpHolder is posted only after the commit, so listeners read the new selection. name must
     * not be null.
     */
    public void selectFlagByName(String name) {
        Transaction transaction = flagRepository.createTransaction(Boolean.FALSE);
        List<TargetGroup> flags = flagRepository.findAll(transaction);
        for (int i = 0; i < flags.size(); i++) {
            boolean flagChosen = name.equals(flags.get(i).getName());
            if (flags.get(i).isSelected() != flagChosen) {
                flags.get(i).setSelected(flagChosen);
                flagRepository.updateOrInsert(flags.get(i), transaction);
            }
        }
        transaction.commit();
        eventBus.post(new NoOpHolder());
    }

    @Override
    public boolean hasElement(String title) {
        return shelfRepository.existsByName(title);
    }

    @Override
    public Integer insertGroup(GroupElement group, Shelf shelf, int posIndex) {
        return providerFactory.selectByRequest(shelf.getShelfType()).getPageIndex(group, shelf, posIndex);
    }

    @Override
    public void removeFromGroup(GroupContainer group, Shelf shelf) {
        providerFactory.selectByRequest(shelf.getShelfType()).remove(group, shelf);
    }

    /**
     * Returns null when the identifier is unknown or the element is not a group; the cast relies
     * on isGroup holding only for GroupElement instances.
     */
    @Override
    public GroupElement getGroup(String identifier) {
        Element2 element = elementDao.findById(identifier);
        if (element != null && element.isGroup()) {
            return (GroupElement) element;
        }
        return null;
    }

    @Override
    public Shelf getShelfByName(String entryName) {
        // Guards against a null repository and returns null instead of throwing.
        if (this.shelfRepository == null) {
            return null;
        }
        return this.shelfRepository.findByTitle(entryName);
    }

    @Override
    public List<ShelfType> getStoreEntries() {
        return shelfMetaRepository.findAll(null);
    }

    @Override
    public Element2 getElementById(Long id) {
        return elementDao.findByKey(id);
    }

    /**
     * Stores the group id or shelf query parameter of the given shelf in the shared preferences.
     */
    @Override
    public void moveShelfToFirst(Shelf shelf) {
        // The URL parameter that is not chosen by useGroupParam is left untouched.
        if (useGroupParam) {
            String groupId = parseGroupIdParam(shelf.getUrl());
            // An absent or empty parameter stores an empty string, so the value from the previous
            // shelf does not remain.
            if (StringUtils.isNotEmpty(groupId)) {
                settings.putValue("current_groupid_param", groupId, Settings.StorageType.SHARED_PREFS);
            } else {
                settings.putValue("current_groupid_param", "", Settings.StorageType.SHARED_PREFS);
            }
        } else {
            String shelfParam = parseShelfParam(shelf.getUrl());
            if (StringUtils.isNotEmpty(shelfParam)) {
                settings.putValue("current_shelf_param", shelfParam, Settings.StorageType.SHARED_PREFS);
            } else {
                settings.putValue("current_shelf_param", "", Settings.StorageType.SHARED_PREFS);
            }
        }
    }

    @Override
    public void removeShelf(Shelf shelf) {
        shelfRepository.delete(shelf, null);
    }

    @Override
    public Shelf getShelfById(String shelfIdentifier) {
        return shelfRepository.findByName(shelfIdentifier);
    }


    @Override
    public Element2 saveElement(Element2 Element2) {
        Element2.setFavorite(true);
        return elementDao.updateOrInsert(Element2, null);
    }


    @Override
    public Element2 getElementByIdentifier(String struct) {
        return elementDao.findById(struct);
    }


    @Override
    public void removeStoreEntry(ShelfType shelfType) {
        // Upserts the shelf type rather than deleting it.
        shelfMetaRepository.updateOrInsert(shelfType, null);
    }


    /**
     * Keeps only the elements of the selected group's shelf whose isUpdateAvailable is true.
     * Returns an empty list when no group, id or shelf is found.
     */
    @Override
    public List<Element2> getAllGroups() {
        List<Element2> groups = new ArrayList<>();
        if (hasSelectedGroup()) {
            Catalog catalog = this.sessionState.getCatalogIndex().getSelectedGroup();
            Shelf shelf = null;
            if (catalog != null && hasText(catalog.getCatalogId())) {
                shelf = loadShelf(catalog.getCatalogId());
            }

            if (shelf != null) {
                List<Element2> elements2 = shelf.getElements();
                for (Element2 element2 : elements2) {
                    if (element2.isUpdateAvailable()) {
                        groups.add(element2);
                    }
                }
            }
        }
        return groups;
    }

    @Subscribe
    public void onDeAuthenticationSucceeded(ErrorCategory loginEvent) {
        // Clears every stored shelf in a single transaction.
        Transaction transaction = shelfRepository.createTransaction(Boolean.FALSE);
        shelfRepository.clearAll(transaction);
        transaction.commit();
    }

    @Subscribe
    public void onTargetGroupSelected(SelectionChange event) {
        // selectFlagByName runs online and offline alike; offline adds a short no-internet toast
        // first. Requires the catalog index to have a selected group whenever the event reports a
        // change.
        if (event.isChanged()) {
            String groupName = sessionState.getCatalogIndex().getSelectedGroup().getName();
            if (NetworkUtils.isOnline(context)) {
                selectFlagByName(groupName);
            } else {
                Toast.makeText(context, sessionState.getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
                selectFlagByName(groupName);
            }

        }
    }

    @Override
    public void downloadAll(List<String> list, Activity activity, boolean force) {
        // After the sync, the first shelf from getAllShelves becomes current, so that list must
        // not be empty or get(0) throws.
        providerFactory.selectByCategories(list).syncIssues(list, activity, force, settings);
        moveShelfToFirst(getAllShelves().get(0));
        String previousShelf = this.settings.getString("bkcurrentshelf");
        settings.putValue("bkcurrentshelf", getAllShelves().get(0).getIdentifier(), Settings.StorageType.SHARED_PREFS);
        // The FCM token is sent only when the current shelf id differs from the stored
        // bkcurrentshelf value (or none was stored), and gcm_settings_identifier is missing or
        // "false".
        if ((previousShelf == null || !previousShelf.equals(getAllShelves().get(0).getIdentifier())) &&
                this.settings.getStringWithDefault("gcm_settings_identifier", "false").equals("false")) {
            sendFcmToken();
        }
    }

    @Override
    public List<Shelf> getAllShelves() {
        // Builds the predicate from the default catalog code and the selected group code. Each
        // stays null when no default catalog or no selected group is set.
        String catalogId = null;
        String groupId = null;
        if (hasSelectedShelf()) {
            catalogId = sessionState.getSettings().getDefaultCatalog().getCode();
        }
        if (hasSelectedGroup()) {
            groupId = sessionState.getCatalogIndex().getSelectedGroup().getCode();
        }
        String year = this.settings.getStringWithDefault("ARCHIVE_SELECTED_YEAR", null);
        // The value "current" means no year filter, so it is mapped to null. The month below gets
        // the same treatment; for example, a stored year with month "current" filters by year
        // only.
        if (year != null && year.equals("current")) {
            year = null;
        }
        String month = this.settings.getStringWithDefault("ARCHIVE_SELECTED_MONTH", null);
        if (month != null && month.equals("current")) {
            month = null;
        }
        ShelfPredicate predicate =
                new ShelfPredicate(catalogId, groupId, Arrays.asList(ShelfGroup.DEFAULT.name(), ShelfGroup.SPECIALS.name()), year, month);
        List<Shelf> result = this.shelfRepository.listFor(predicate, null);
        // When the archive filter matches nothing, the query is retried with empty strings for
        // year and month, keeping the same catalog, group and shelf groups.
        if (result.size() == 0) {
            ShelfPredicate predicate2 =
                    new ShelfPredicate(catalogId, groupId, Arrays.asList(ShelfGroup.DEFAULT.name(), ShelfGroup.SPECIALS.name()), "", "");
            result = this.shelfRepository.listFor(predicate2, null);
        }
        return result;
    }

    /**
     * Filters the selected group's shelf elements by status in memory. Each element's download
     * status must be non-null for equals.
     */
    @Override
    public List<Element2> getElementsByStatusFiltered(DownloadStatus element2Status) {
        List<Element2> elements = new ArrayList<>();
        if (hasSelectedGroup()) {
            Catalog catalog = sessionState.getCatalogIndex().getSelectedGroup();
            Shelf shelf = null;
            if (catalog != null && hasText(catalog.getCatalogId())) {
                shelf = loadShelf(catalog.getCatalogId());
            }
            if (shelf != null) {
                List<Element2> elements2 = shelf.getElements();
                for (Element2 element2 : elements2) {
                    if (element2.getDownloadStatus().equals(element2Status)) {
                        elements.add(element2);
                    }
                }
            }
        }
        return elements;
    }


    @Override
    public List<Element2> getAllElements() {
        // Matches elements whose download has been requested, is running, or has finished.
        List<RealmFilter> filters = new ArrayList<>(Arrays.asList(
                new StringRealmFilter("downloadStatus", DownloadStatus.DOWNLOADED.name()),
                new StringRealmFilter("downloadStatus", DownloadStatus.DOWNLOADING.name()),
                new StringRealmFilter("downloadStatus", DownloadStatus.REQUESTED.name()))
        );
        return elementDao.findWithFilter(null, new OrRealmFilter(filters));
    }

    @Override
    public List<Shelf> getAllShelfList() {
        return shelfRepository.listEntries();
    }

    @Override
    public Shelf getShelfByIdentifier(String shelfId) {
        // Works like loadShelf but looks the shelf up by name, and attaches elements only when a
        // shelf is found.
        Shelf shelf = shelfRepository.findByName(shelfId);
        if (shelf != null) {
            shelf.setElements(elementDao.queryAll(shelf, shelf, null));
        }
        return shelf;
    }


    @Override
    public List<Element2> getUnavailableElements() {
        // Matches elements with updateAvailable set to true.
        return elementDao.findWithFilter(null, elementDao.createBooleanFilter("updateAvailable", Boolean.TRUE));
    }

    /**
     * Takes the first shelf from getAllShelves whose type name is DEFAULT, then the first leaf
     * element of its page query via findFirstElement. Returns null when no such shelf exists or
     * its page is empty.
     */
    @Override
    public Element2 getRootElement() {
        Shelf pageShelf = null;
        List<Shelf> shelfs = getAllShelves();
        for (Shelf shelf : shelfs) {
            if (shelf.getShelfType().getName().equals(ShelfGroup.DEFAULT.name())) {
                pageShelf = shelf;
                break;
            }
        }
        if (pageShelf != null) {
            List<Element2> queryPage = elementDao.queryPage(pageShelf, pageShelf, null);
            return findFirstElement(queryPage);
        }
        return null;
    }

    @Override
    public void downloadWithProgress(List<String> category, Activity activity, boolean showLoadingProgress, boolean forceUpdateAll) {
        // selectByCategories picks the service for the whole category list, which then handles the
        // download.
        providerFactory.selectByCategories(category).download(category, activity, showLoadingProgress, settings, forceUpdateAll);
    }

    @Override
    public GroupElement getOrCreateGroup(String groupName, String indexElementId) {
        // Returns whatever the store's findIndex gives for this group name and index element id.
        return elementDao.findIndex(groupName, indexElementId);
    }
}
