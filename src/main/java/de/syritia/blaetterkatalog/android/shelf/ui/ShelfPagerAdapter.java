/*
 * Turns the visible elements of one group into pager pages, one ElementItem per page, and keeps
 * the pages in sync with events posted on an Otto bus. Each page is a view holder whose view is
 * tagged with the element identifier. Holders that are still alive can then get change payloads in
 * place, and pages without a live holder are refreshed through notifyDataSetChanged. The inner
 * ShelfEventListener maps bus events onto add, remove, refresh and group switches, and each of
 * these rebuilds or edits the shared elementContainers list. The count listener is told the new
 * page count whenever that list changes size.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.billingclient.api.SkuDetails;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ManualUpdateEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ElementHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.PurchaseHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfLoader;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadFinish;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadPause;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadRetry;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementEventAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementItem;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.GroupElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.LargeFavoriteViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ContentHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.SourceHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.TargetHolder;

import app.login.security.SecurityService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class ShelfPagerAdapter extends PagerAdapter {

    /**
     * Receives the bus events. Otto only delivers them after this object has been registered on a
     * bus, which is why it is exposed through getBusListener.
     */
    private ShelfEventListener busListener = new ShelfEventListener();
    /**
     * The page list, whose index equals the pager position. setCurrentGroup clears and refills it,
     * and the other mutators edit it one entry at a time.
     */
    final List<ElementItem> elementContainers = new ArrayList<>();

    /**
     * Holders that are currently instantiated: added in instantiateItem and dropped in destroyItem
     * or releaseViewHolders. findHolderAt searches them by view tag.
     */
    private List<ShelfElementViewHolder> viewHolders = new ArrayList<>();

    private final EditionActionListener presenter;
    /**
     * May be null. updatePageCount then skips both the callback and notifyDataSetChanged.
     */
    private OnIndexChangedListener countListener;

    private final ShelfActivity activity;

    final Bus bus;
    final ElementRepository repository;
    private final ImageRepository coverLoader;
    private final StringLookup dataSource;
    private final Settings settings;
    private final SecurityService eventBus;

    /**
     * Boxed values. isTwoPane and isCompactMode unbox them, so they must not be null when those
     * getters run.
     */
    final Boolean twoPane;
    final Boolean compactMode;

    /**
     * Not final, because onShelfParsedUpdate may swap in a freshly parsed shelf from the
     * repository.
     */
    Shelf shelf;

    /**
     * Source of the page elements. changeGroup sometimes receives the shelf itself, which is
     * therefore also a GroupContainer.
     */
    GroupContainer currentGroup;

    private final ShelfFilterHelper shelfConfig;

    /**
     * The page list is built before the constructor returns, so a non-null count listener is
     * already called once during construction.
     */
    ShelfPagerAdapter(ShelfActivity activity, GroupContainer group, Shelf shelf,
            EditionActionListener presenter, OnIndexChangedListener countListener,
            Bus bus, ElementRepository repository,
            ImageRepository coverLoader, StringLookup dataSource, Settings settings,
            SecurityService eventBus, Boolean twoPane, Boolean compactMode, ShelfFilterHelper shelfConfig) {
        this.presenter = presenter;
        this.countListener = countListener;
        this.activity = activity;
        this.bus = bus;
        this.repository = repository;
        this.coverLoader = coverLoader;
        this.dataSource = dataSource;
        this.settings = settings;
        this.eventBus = eventBus;
        this.twoPane = twoPane;
        this.compactMode = compactMode;
        this.shelf = shelf;
        this.shelfConfig = shelfConfig;

        setCurrentGroup(group);
    }

    /**
     * The list is cleared before buildElementContainers runs. As a result, createContainer sees no
     * earlier pages during a rebuild and copies no sort orders from them.
     */
    private void setCurrentGroup(GroupContainer group) {
        if(group != null) {
            Timber.i("Reset elementContainers in adapter to group '%s'", group.getIdentifier());
        }

        this.currentGroup = group;
        elementContainers.clear();
        elementContainers.addAll(buildElementContainers());

        updateGroupCounts();
        updatePageCount(elementContainers.size());
    }

    /**
     * Returns whatever Settings.isFalse reports for this key, and updateGroupCounts counts only
     * when that is true.
     */
    private boolean isGroupIndicatorHidden() {
        return settings.isFalse("shelf.groupindicator.hide");
    }

    /**
     * A null group or a null element list yields an empty page list. The warning is logged only
     * when a shelf is set.
     */
    private List<ElementItem> buildElementContainers() {
        List<ElementItem> containers = new ArrayList<>();
        if (hasGroupElements()) {
            for (Element2 element : currentGroup.getElements()) {
                if (isVisible(element)) {
                    containers.add(createContainer(element));
                }
            }
        } else if(shelf != null) {
            Timber.w("Trying to setup elementContainers with a group that is null or has no elementContainers. (shelf: '%s')", shelf.getIdentifier());
        }
        return containers;
    }

    /**
     * Hands GroupCounter an iterator over the live page list. Each item reported back through
     * onCounted replaces its page via replaceContainer, which either updates the live holder or
     * triggers a full refresh.
     */
    private void updateGroupCounts() {
        if (isGroupIndicatorHidden()) {
            GroupCounter.startCounting(elementContainers.iterator(), shelf, repository,
                    shelfConfig, new GroupCounter.CountCallback() {
                        @Override
                        public void onCounted(ElementItem element) {
                            Timber.v("Group counted %s", element.getElement());
                            replaceContainer(element);
                        }
                    });
        }
    }

    /**
     * Wraps the element in a new ElementItem. If an existing page has the same identifier and the
     * element has no sort order, the element itself is given that page's sort order. For example,
     * an incoming copy with sortOrder null takes 3 from the stored page at index 3.
     */
    private ElementItem createContainer(Element2 element) {
        ElementItem container = new ElementItem(element);
        for (int i=0; i<elementContainers.size(); i++) {
            if (matchesAt(i, element)) {
                if (container.getElement().getSortOrder() == null) {
                    container.getElement().setSortOrder(elementContainers.get(i).getElement().getSortOrder());
                }
                break;
            }
        }
        return container;
    }

    private GroupElementViewHolder createElementHolder(View itemView, ElementEventAdapter eventAdapter) {
        return new GroupElementViewHolder(itemView, activity, eventAdapter, settings, dataSource, twoPane);
    }

    /**
     * Pages are matched by identifier, not by equals; the equals result is only logged. A null
     * slot, or a slot holding no element, matches only a null element.
     */
    private boolean matchesAt(int index, Element2 element) {
        if (elementContainers.get(index) != null && elementContainers.get(index).getElement() != null) {
            Timber.i("Element equals element? %b",
                    elementContainers.get(index).getElement().equals(element));
            Timber.i("Identifier equals identifier? %b",
                    elementContainers.get(index).getElement().getIdentifier().equals(element.getIdentifier()));

            return elementContainers.get(index).getElement().getIdentifier().equals(element.getIdentifier());
        }

        return element == null;
    }

    /**
     * Reduces to "not locked, or available offline". A locked element that is not available
     * offline gets no page.
     */
    private boolean isVisible(Element2 element) {
        return !element.isLocked() || (element.isLocked() && element.isAvailableOffline());
    }

    /**
     * Both the callback and the data set notification depend on the count listener being set.
     */
    private void updatePageCount(int count) {
        if (countListener != null) {
            countListener.onIndexChanged(count);
            notifyDataSetChanged();
        }
    }

    /**
     * Linear search by identifier through matchesAt. Returns -1 when no page matches.
     */
    private int indexOfContainer(ElementItem container) {
        for (int i=0; i<elementContainers.size(); i++) {
            if (matchesAt(i, container.getElement())) return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return elementContainers.size();
    }

    /**
     * POSITION_UNCHANGED keeps the page, while POSITION_NONE makes the ViewPager destroy the page
     * and instantiate it again. The check asks whether an equal ElementItem wrapping the holder's
     * element is still in the list.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof ShelfElementViewHolder) {
            ShelfElementViewHolder holder = (ShelfElementViewHolder) object;
            ElementItem container = new ElementItem(holder.getElement());
            if (elementContainers.contains(container)) {
                Timber.i(">>> Element '%s' has unchanged position @ '%s'.",
                        holder.getElement().getName(), shelf.getIdentifier());

                return POSITION_UNCHANGED;
            }
        }

        if (object instanceof ShelfElementViewHolder) {
            Timber.i(">>> Element '%s' has no position @ '%s'.",
                    ((ShelfElementViewHolder) object).getElement().getName(), shelf.getIdentifier());
        } else {
            Timber.w(">>> Unknown element has no position.");
        }

        return POSITION_NONE;
    }

    private int getGroupLayoutId() {
        return R.layout.shelf_list_group_big;
    }

    /**
     * Finds the live holder for a position by comparing its view tag, which instantiateItem sets
     * to the element identifier. Returns null when no holder is alive for that page.
     */
    private ShelfElementViewHolder findHolderAt(int position) {
        if (viewHolders == null) {
            return null;
        }
        ElementItem container = elementContainers.get(position);
        if (container == null) {
            return null;
        }
        for (ShelfElementViewHolder holder : viewHolders) {
            if (holder.itemView.getTag().equals(container.getElement().getIdentifier())) {
                return holder;
            }
        }
        return null;
    }

    private boolean hasGroupElements() {
        return currentGroup != null && currentGroup.getElements() != null;
    }

    private boolean containsContainer(ElementItem container) {
        return indexOfContainer(container) >= 0;
    }

    /**
     * Besides the work setCurrentGroup does, this always calls notifyDataSetChanged, so the pager
     * refreshes even when no count listener is set.
     */
    void changeGroup(GroupContainer group) {
        setCurrentGroup(group);
        updateGroupCounts();
        notifyDataSetChanged();
    }

    /**
     * Presence is tested by identifier, but the removal itself goes through List.remove, which
     * uses ElementItem equality. When the element is not on this page list, only the group counts
     * are refreshed.
     */
    void removeElement(Element2 element) {
        ElementItem container = createContainer(element);

        if (containsContainer(container)) {
            elementContainers.remove(container);
            updatePageCount(elementContainers.size());
        } else {
            updateGroupCounts();
        }
    }

    /**
     * A null group removes the element from any shelf. Otherwise the enum name must equal the
     * shelf type name; FAVORITES, for example, only acts on a shelf whose type name is
     * "FAVORITES".
     */
    void removeFromShelfType(ShelfGroup group, Element2 element) {
        if (group == null || group.name().equals(shelf.getShelfType().getName())) {
            removeElement(element);
        }
    }

    public void unsetCountListener(OnIndexChangedListener listener) {
        countListener = null;
    }

    /**
     * A live holder gets an ItemChanges built from the old and new items. That happens before the
     * slot is overwritten, because the old item is read from the list. Without a holder, the slot
     * is replaced and the whole pager refreshed. Items not found in the list are ignored.
     */
    void replaceContainer(ElementItem container) {
        int index = elementContainers.indexOf(container);
        if (index >= 0) {
            if (findHolderAt(index) != null) {
                ItemChanges changes = new ItemChanges(elementContainers.get(index), container);
                Timber.i(">>> Payload Update at position '%d' at shelf '%s'", index, shelf.getIdentifier());

                findHolderAt(index).onElementChanged(changes);
                elementContainers.set(index, container);
            } else {
                elementContainers.set(index, container);
                notifyDataSetChanged();
            }
        }
    }

    void refreshElement(Element2 element) {
        replaceContainer(createContainer(element));
    }

    /**
     * Acts only on a shelf whose type name equals the group's enum name. The page is appended only
     * when the repository accepts the element into the current group; otherwise, or when the
     * element is already present, the group counts are refreshed instead.
     */
    void addElement(ShelfGroup group, Element2 element) {
        if (group.name().equals(shelf.getShelfType().getName())) {
            ElementItem container = createContainer(element);
            if (!containsContainer(container)) {
                if (repository.addElementToGroup(element, currentGroup, shelf) != null) {
                    Timber.i("Adding element %s in shelf %s", element.getIdentifier(), shelf.getIdentifier());
                    elementContainers.add(container);
                    updatePageCount(elementContainers.size());
                } else {
                    updateGroupCounts();
                }
            } else {
                updateGroupCounts();
            }
        }
    }



    /**
     * Reverses instantiateItem: unbind the holder, detach it from the bus, remove its view and
     * stop tracking it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof ShelfElementViewHolder) {
            ShelfElementViewHolder viewHolder = (ShelfElementViewHolder) object;
            viewHolder.unbind();
            viewHolder.onDetachFrom(bus);
            container.removeView(viewHolder.itemView);
            viewHolders.remove(object);
        }
    }

    /**
     * Detaches all view holders from the bus and forgets them.
     */
    public void releaseViewHolders() {
        // Iterator.remove lets the holders be dropped while the list is being walked. Their views
        // are not removed from any container here.
        Iterator<ShelfElementViewHolder> iterator = viewHolders.iterator();
        while (iterator.hasNext()) {
            iterator.next().onDetachFrom(bus);
            iterator.remove();
        }
    }

    @Override
    public void finishUpdate(ViewGroup container)  {}

    /**
     * Subclass hook for the holder of a non-group element. By default it builds a
     * LargeFavoriteViewHolder with a ShelfItemListener around the presenter.
     */
    protected ShelfElementHolder createHolder(View itemView) {
        return new LargeFavoriteViewHolder(itemView, new ShelfItemListener(getPresenter()),
                getDataSource(), getSettings(), getEventBus(), twoPane, compactMode);
    }

    /**
     * Group elements get the group layout and a ShelfEventRelay; every other element goes through
     * getEditionLayoutId and createHolder. The view tag is set to the identifier so findHolderAt
     * can locate the holder later. The holder is returned as the page key that isViewFromObject
     * and destroyItem receive. A page with a null element returns null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Timber.i(">>> Instantiate Item at position '%d' @ '%s'.", position, shelf.getIdentifier());
        Element2 element = elementContainers.get(position).getElement();
        if (element != null) {
            ShelfElementViewHolder holder;
            View itemView;
            if (element.isGroup()) {
                itemView = LayoutInflater.from(container.getContext()).inflate(getGroupLayoutId(), container, false);
                itemView.setTag(element.getIdentifier());
                holder = createElementHolder(itemView, new ShelfEventRelay(bus, shelf));

            } else {
                itemView = LayoutInflater.from(container.getContext()).inflate(getEditionLayoutId(), container, false);
                itemView.setTag(element.getIdentifier());
                holder = createHolder(itemView);
            }
            container.addView(itemView);

            holder.withNormalTextSize().bind(shelf, elementContainers.get(position), coverLoader);
            holder.onAttachTo(bus);
            viewHolders.add(holder);

            return holder;
        }
        return null;
    }

    /**
     * A page key belongs to a view only when it is a holder whose itemView is that exact view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof ShelfElementViewHolder) {
            ShelfElementViewHolder holder = (ShelfElementViewHolder) object;
            boolean viewIsEqual = holder.itemView.equals(view);
            Timber.i(">>> View matching for object '%s'? -> '%b' @ '%s'.",
                    holder.getElement().getName(), viewIsEqual, shelf.getIdentifier());

            return viewIsEqual;
        }

        Timber.w(">>> View is not view of unknown object.");
        return false;
    }

    /**
     * True only for a CatalogElement with at least one product, which is the precondition for
     * reading product 0 in onSKUsUpdatedEvent.
     */
    boolean hasPurchasableSkus(ElementItem container) {
        return  container != null &&
                container.getElement() instanceof CatalogElement &&
                ((CatalogElement) container.getElement()).getProducts() != null &&
                ((CatalogElement) container.getElement()).getProducts().size() > 0;
    }

    /**
     * Compares the shelf type name with the enum constant name. isMyIssuesShelf follows the same
     * rule.
     */
    boolean isFavoritesShelf() {
        return shelf.getShelfType().getName().equals(ShelfGroup.FAVORITES.name());
    }

    boolean isMyIssuesShelf() {
        return shelf.getShelfType().getName().equals(ShelfGroup.MY_ISSUES.name());
    }

    public ShelfEventListener getBusListener() {
        return busListener;
    }

    /**
     * Handler names do not always match the event classes they take. Each handler's behaviour is
     * defined by its parameter type and its body.
     */
    class ShelfEventListener {

        @Subscribe
        public void onElementUpdated(ShelfElement element) {
            refreshElement(element.getElement());
        }

        @Subscribe
        public void onManualUpdateFinished(ManualUpdateEvent event) {
            notifyDataSetChanged();
        }

        @Subscribe
        public void onCoverForElementUpdated(ContentHolder holder) {
            refreshElement(repository.getElementByIdentifier(holder.getContent().getIdentifier()));
        }

        @Subscribe
        public void downloadCanceled(ElementSelection event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadSuccess(ElementDownloadCancel event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadStarted(ElementDownloadPause event) {
            refreshElement(event.getElement());
        }

        /**
         * For an ElementDownloadStart event, a clone of the element has its status reset:
         * DOWNLOADED when an update is available, otherwise ONLINE. The clone is passed to
         * repository.download, and the page is then refreshed with the original element.
         */
        @Subscribe
        public void downloadFailed(ElementDownloadStart event) {
            //Reset the download status of a copy of the element
            Element2 element = event.getElement().clone();
            if (element.isUpdateAvailable()) {
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            } else {
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }
            repository.download(element, null, false);

            refreshElement(event.getElement());
        }

        /**
         * addElement only adds the page when this adapter shows the MY_ISSUES shelf. Elsewhere
         * this handler just refreshes the page.
         */
        @Subscribe
        public void downloadCompleted(ElementDownloadRetry event) {
            refreshElement(event.getElement());
            addElement(ShelfGroup.MY_ISSUES, event.getElement());
        }

        /**
         * In single-pane mode, the element also leaves the MY_ISSUES shelf. In two-pane mode it
         * only refreshes.
         */
        @Subscribe
        public void downloadRemoved(ElementDownloadFinish event) {
            refreshElement(event.getElement());
            if(!twoPane) {
                removeFromShelfType(ShelfGroup.MY_ISSUES, event.getElement());
            }
        }

        @Subscribe
        public void onElementRemoved(ElementHolder event) {
            removeFromShelfType(null, event.getElement());
        }

        @Subscribe
        public void elementFavorite(SourceHolder event) {
            addElement(ShelfGroup.FAVORITES, event.getSource());
        }

        @Subscribe
        public void elementUnfavorite(TargetHolder event) {
            removeFromShelfType(ShelfGroup.FAVORITES, event.getTarget());
        }

        /**
         * Only the first product of each purchasable page is looked up. When SKU details exist,
         * the product title is set to the price string and the page is refreshed.
         */
        @Subscribe
        public void onSKUsUpdatedEvent(PurchaseHolder event) {
            if (event.getPurchase() != null) {
                for (int i = 0; i < elementContainers.size(); i++) {
                    if (hasPurchasableSkus(elementContainers.get(i))) {

                        CatalogElement element = (CatalogElement) elementContainers.get(i).getElement();
                        SkuDetails skuDetails = event.getPurchase().getSkuDetails(((Product) element.getProducts().get(0)).getProdIdent());
                        if (skuDetails != null) {
                            ((Product) element.getProducts().get(0)).setTitle(skuDetails.getPrice());
                            refreshElement(element);
                        }
                    }
                }
            }
        }

        /**
         * With no shelf there is nothing to compare against. Otherwise the event key is built from
         * the holder and this shelf's type name.
         */
        @Subscribe
        public void onShelfParsedUpdate(ShelfHolder holder) {
            if (shelf == null) {
                return;
            }
            String parsedKey = ShelfLoader.buildShelfKey(holder.getInner(), shelf.getShelfType().getName());

            Shelf parsedShelf = repository.getShelfById(parsedKey);
            // The shelf is swapped only when the repository knows the key and the key is this
            // shelf's own identifier.
            if (parsedShelf != null && parsedKey.equals(shelf.getIdentifier())) {
                shelf = parsedShelf;
            }

            // Favorites and My Issues shelves reload their elements from the repository on every
            // parsed update, then become the current group.
            if (isFavoritesShelf() || isMyIssuesShelf()) {
                if (isFavoritesShelf()){
                    shelf.setElements(repository.getFavorites());
                } else if (isMyIssuesShelf()) {
                    shelf.setElements(repository.getPurchased());
                }

                changeGroup(shelf);
            } else {
                if (parsedKey.equals(shelf.getIdentifier())) {
                    // When currentGroup is in the shelf, the group is removed from the shelf and
                    // its pages are rebuilt; otherwise the shelf itself becomes the group.
                    if (repository.isInGroup(currentGroup, shelf)) {
                        repository.removeFromGroup(currentGroup, shelf);
                        changeGroup(currentGroup);
                    } else {
                        changeGroup(shelf);
                    }
                } else {
                    Timber.w("Shelf '%s' from ShelfParsedAndUpdatedEvent does not match current shelf '%s' in ShelfListAdapter.",
                            parsedKey, shelf.getIdentifier());
                }
            }
        }
    }

    /**
     * Subclass hook for the non-group layout, which is paired with createHolder.
     */
    protected int getEditionLayoutId() {
        return R.layout.shelf_list_edition_big;
    }

    /**
     * Protected accessors let subclasses build their own holders in createHolder from the same
     * dependencies.
     */
    protected EditionActionListener getPresenter() {
        return presenter;
    }

    protected SecurityService getEventBus() {
        return eventBus;
    }

    protected Settings getSettings() {
        return settings;
    }

    protected StringLookup getDataSource() {
        return dataSource;
    }

    /**
     * Unboxes compactMode.
     */
    protected boolean isCompactMode() {
        return compactMode;
    }

    /**
     * Unboxes twoPane.
     */
    protected boolean isTwoPane() {
        return twoPane;
    }
}
