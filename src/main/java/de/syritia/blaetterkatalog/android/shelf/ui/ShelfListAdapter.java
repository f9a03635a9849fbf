/*
 * Feeds a RecyclerView with one row per listable element of the current group of a shelf, and
 * keeps those rows in step with events from an Otto bus. The constructor fills the row list
 * through setGroup. Later add, remove and refresh calls change the list by element identifier.
 * They then notify either the registered index observers, with the new row count, or the
 * RecyclerView itself, with an ItemChanges payload. The inner ShelfEventHandler turns favorite,
 * download, cover, purchase and removal events into those calls. View holders register on the same
 * bus while attached to the window.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.SkuDetails;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import app.login.security.SecurityService;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Product;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ManualUpdateEvent;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ElementHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.PurchaseHolder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.event.ShelfElement;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadCancel;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadFinish;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadPause;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadRetry;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementDownloadStart;
import de.syritia.blaetterkatalog.android.shelf.ui.element.ElementSelection;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ElementItem;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.FavoriteElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.GroupElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.element2.ShelfElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ContentHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.SourceHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.TargetHolder;

import java.util.ArrayList;
import java.util.List;
import timber.log.Timber;

/**
 * Creates a list view for the shelf activity.
 */
@SuppressWarnings({"JavaDoc", "TypeMayBeWeakened"})
public class ShelfListAdapter extends RecyclerView.Adapter<ShelfElementViewHolder> {
    /**
     * Holds the shelf rows.
     */
     final List<ElementItem> elements = new ArrayList<>();
    // Listeners that receive the new row count after the list is reset, grows or shrinks. The list
    // stays empty until addObserver is called, so the setGroup call inside the constructor
    // notifies nobody.
    private List<OnIndexChangedListener> observers = new ArrayList<>(0);
    private final ShelfActivity activity;
    private final EditionActionListener host;
    final  Bus eventBus;
    final ElementRepository elementStore;
    final SecurityService tracker;
     Shelf shelf;
     GroupContainer currentGroup;
    // Single handler instance exposed through getEventHandler; its @Subscribe methods call back
    // into this adapter's add, remove and refresh methods.
    private ShelfEventHandler eventHandler = new ShelfEventHandler();
    private final ImageRepository shelfStore;
    private final StringLookup imageLoader;
    private final Settings settings;
    private final BackPressHandler coverCache;
    // Unboxed in the ElementDownloadFinish handler, so it must be non-null there. When it is
    // false, that event also drops a purchased element from a MY_ISSUES shelf.
    final Boolean showMyIssues;
    final ShelfFilterHelper entitlements;
    final Boolean showPrices;

    public ShelfListAdapter(final ShelfActivity activity,
                            final GroupContainer group,
                            final Shelf shelf,
                            final EditionActionListener host,
                            final Bus eventBus,
                            final ElementRepository elementStore,
                            final ImageRepository shelfStore,
                            final StringLookup imageLoader,
                            final Settings settings,
                            final SecurityService tracker,
                            final Boolean showMyIssues,
                            final Boolean showPrices,
                            final BackPressHandler coverCache,
                            final ShelfFilterHelper entitlements) {
        super();
        if (group != null && shelf != null) {
            Timber.i("Initialize ShelfListAdapter with group '%s' in shelf '%s'.", group.getIdentifier(), shelf.getIdentifier());
        }
        // Stable ids come from getItemId, which hashes the element identifier, so an element keeps
        // its id when its row is replaced by updateElement.
        this.setHasStableIds(true);
        this.activity = activity;
        this.host = host;
        this.eventBus = eventBus;
        this.elementStore = elementStore;
        this.shelfStore = shelfStore;
        this.imageLoader = imageLoader;
        this.settings = settings;
        this.coverCache = coverCache;
        this.tracker = tracker;
        this.showMyIssues = showMyIssues;
        this.showPrices = showPrices;
        this.entitlements = entitlements;
        this.shelf = shelf;
        // Runs last because setGroup reads shelf, settings, elementStore and entitlements through
        // collectElements and updateGroupCounts.
        setGroup(group);
    }

    private void setGroup(final GroupContainer group) {
        if (group != null) {
            Timber.i("Reset elementContainers in adapter to group '%s'", group.getIdentifier());
        }
        this.currentGroup = group;
        // The list is cleared before collecting, so wrapElement finds no earlier row and no sort
        // order is carried over during a full reset.
        this.elements.clear();
        this.elements.addAll(collectElements());
        updateGroupCounts();
        this.notifyObservers(elements.size());
    }

    // True when the setting "shelf.groupindicator.hide" is false. In that case group counting
    // runs, and bound group rows get counters set by their enabled state plus a child count;
    // otherwise group rows are bound with counters expanded.
    private boolean isGroupIndicatorHidden() {
        return this.settings.isFalse("shelf.groupindicator.hide");
    }

    // Wraps, in group order, each element of the current group that isListable accepts. A null
    // group or a null element list yields an empty list, with a warning logged only when a shelf
    // is set.
    private List<ElementItem> collectElements() {
        List<ElementItem> r = new ArrayList<>();
        if (hasElements()) {
            for (final Element2 element : this.currentGroup.getElements()) {
                if (isListable(element)) {
                    ElementItem elementItem = wrapElement(element);
                    r.add(elementItem);
                }
            }
        } else if (this.shelf != null) {
            Timber.w("Trying to setup elementContainers with a group that is null or has no elementContainers. (shelf: '%s')", shelf.getIdentifier());
        }
        return r;
    }

    // Matches the element by identifier. If a row has it, the row is removed and observers get the
    // new size; if not, no row changes and only the group counts are recomputed.
    void removeElement(final Element2 element) {
        ElementItem elementItem = wrapElement(element);
        if (containsElement(elementItem)) {
            this.elements.remove(elementItem);
            this.notifyObservers(this.elements.size());
        } else {
            updateGroupCounts();
        }
    }

    // GroupCounter walks the current rows and reports each counted item through the callback. The
    // callback replaces the matching row via updateElement, so a result for an element no longer
    // listed only logs a warning.
    private void updateGroupCounts() {
        if (isGroupIndicatorHidden()) {
            GroupCounter.startCounting(this.elements.iterator(), this.shelf, this.elementStore, this.entitlements, new GroupCounter.CountCallback() {
                @Override
                public void onCounted(ElementItem element) {
                    Timber.v("Group counted %s", element.getElement());
                    ShelfListAdapter.this.updateElement(element);
                }
            });
        }
    }

    // A null target removes the element from whatever shelf this is. Otherwise the ShelfGroup enum
    // name must equal the shelf type name, e.g. FAVORITES only acts on a shelf whose type name is
    // "FAVORITES". A non-null target needs a non-null shelf.
    void removeElementFromShelf(final ShelfGroup target, final Element2 element2) {
        if (target == null || target.name().equals(this.shelf.getShelfType().getName())) {
            this.removeElement(element2);
        }
    }

    void removeObserver(final OnIndexChangedListener observer) {
        this.observers.remove(observer);
    }

    // Replaces the row with the same identifier and calls notifyItemChanged with an ItemChanges
    // payload of the old and new item, which is handled by the payload overload of
    // onBindViewHolder. A null item or element, or an identifier not on the list, only logs.
    void updateElement(final ElementItem elementContent) {
        if (hasElement(elementContent)) {
            final int index = indexOfElement(elementContent);
            if (index >= 0) {
                Timber.i("Updating element %s on shelf %s at list-position %d ", elementContent.getElement().getIdentifier(), this.shelf.getIdentifier(), index);
                ElementItem old = this.elements.get(index);
                this.elements.set(index, elementContent);
                this.notifyItemChanged(index, new ItemChanges(old, elementContent));
            } else if (this.shelf != null) {
                Timber.w("Could not update element-list. Element with identifier '%s' has no position in list of shelf '%s'.", elementContent.getElement().getIdentifier(), this.shelf.getIdentifier());
            }
        } else {
            Timber.w("Could not update element-list. Container or it's containing element are null.");
        }
    }

    // Wrapping first lets wrapElement copy the existing row's sort order into an element that has
    // none, before the row is replaced.
    void refreshElement(final Element2 element2) {
        final ElementItem wrappedElem = wrapElement(element2);
        this.updateElement(wrappedElem);
    }

    // Appends at the end only when all three hold: the target matches the shelf type, no row has
    // the identifier yet, and elementStore.addElementToGroup returns non-null. A duplicate or a
    // refused add falls through to recounting groups instead.
    void addElement(final ShelfGroup target, final Element2 element2) {
        if (target.name().equals(this.shelf.getShelfType().getName())) {
            final ElementItem wrappedElem = wrapElement(element2);
            if (!containsElement(wrappedElem)
                    && this.elementStore.addElementToGroup(
                            element2,
                            this.currentGroup,
                            this.shelf) != null) {
                Timber.i("Adding element %s in shelf %s", element2.getIdentifier(), this.shelf.getIdentifier());
                this.elements.add(wrappedElem);
                notifyObservers(this.elements.size());
            } else {
                updateGroupCounts();
            }
        }
    }

    void addObserver(final OnIndexChangedListener observer) {
        this.observers.add(observer);
    }

    @Override
    public int getItemCount() {
        return this.elements.size();
    }

    @Override
    public long getItemId(int position) {
        if ((position >= 0) && (position <= this.elements.size())) {
            // The id is the identifier's hashCode, so rows are told apart only as far as those
            // hashes differ.
            return this.elements.get(position).getElement().getIdentifier().hashCode();
        }
        return super.getItemId(position);
    }

    /**
     * Gets the view type to use.
     *
     * @param position The position of the element to lookup.
     * @return The type to use.
     */
    @Override
    public int getItemViewType(final int position) {
        // Type 2 marks a row without an element, 1 a non-group edition and 0 a group;
        // onCreateViewHolder maps these numbers back to holder kinds.
        if (this.elements.get(position).getElement() == null) {
            return 2;
        }
        return (!this.elements.get(position).getElement().isGroup()) ? 1 : 0;
    }

    // Hook for subclasses. The base builds a FavoriteElementViewHolder on the shelf_list_edition
    // layout and hands it this adapter's own settings field.
    protected ShelfElementViewHolder createEditionViewHolder(
            ViewGroup parent,
            ShelfItemListener target,
            StringLookup imageLoader,
            Settings settings) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shelf_list_edition, parent, false);
        return new FavoriteElementViewHolder(view, target, imageLoader, this.settings, this.tracker, this.showMyIssues, this.showPrices);
    }

    // A null row, or a row without an element, matches only a null elem. Otherwise rows match by
    // identifier equality, which is how indexOfElement and wrapElement find an element.
    private boolean isSameElement(int position, final Element2 elem) {
        if (this.elements.get(position) == null || this.elements.get(position).getElement() == null) {
            return elem == null;
        }
        return this.elements.get(position).getElement().getIdentifier().equals(elem.getIdentifier());
    }

    private boolean isListable(Element2 element2) {
        // Unlocked elements are listed; locked ones only when they are available offline.
        return !element2.isLocked() || element2.isLocked() && element2.isAvailableOffline();
    }

    // True only for a CatalogElement with a non-empty product list; onSKUsUpdatedEvent relies on
    // this before reading the first product.
    boolean hasSubElements(final ElementItem element){
        return element != null
                && element.getElement() instanceof CatalogElement
                && ((CatalogElement) element.getElement()).getProducts() != null
                && ((CatalogElement) element.getElement()).getProducts().size() > 0;
    }

    // Each observer receives the row count and then triggers notifyDataSetChanged, so the full
    // refresh runs once per observer. With no observers, the RecyclerView is not told of the
    // change here.
    private void notifyObservers(int count) {
        for (OnIndexChangedListener observer : this.observers) {
            observer.onIndexChanged(count);
            notifyDataSetChanged();
        }
    }

    private ShelfElementViewHolder createGroupViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shelf_list_group, parent, false);
        // Group rows get a ShelfEventRelay bound to this bus and shelf instead of a
        // ShelfItemListener.
        return new GroupElementViewHolder(view, this.activity, new ShelfEventRelay(this.eventBus, this.shelf), this.settings, this.imageLoader, this.showMyIssues);
    }

    private static boolean hasElement(final ElementItem elementItem) {
        return elementItem != null && elementItem.getElement() != null;
    }

    private boolean containsElement(final ElementItem elementItem) {
        return indexOfElement(elementItem) >= 0;
    }

    // Linear scan by identifier that returns the first matching position, or -1 if none matches.
    // The given item must be non-null.
    private int indexOfElement(final ElementItem elementContent) {
        for (int pos = 0; pos < this.elements.size(); pos++) {
            if (isSameElement(pos, elementContent.getElement())) {
                return pos;
            }
        }
        return -1;
    }

    private boolean hasElements() {
        return (currentGroup != null) && (currentGroup.getElements() != null);
    }

    ShelfEventHandler getEventHandler() {
        return this.eventHandler;
    }

    @Override
    public void onBindViewHolder(final ShelfElementViewHolder holder, final int position) {
        Timber.v("--> Binding at shelf %s element %s on position %d at holder-element %s",
                shelf.getIdentifier(), elements.get(position).getElement().getIdentifier(), position, holder);
        // Full bind: the holder is bound to the row first, then group holders get their counter
        // state according to isGroupIndicatorHidden.
        holder.bind(this.shelf, this.elements.get(position), this.shelfStore);
        if (holder instanceof GroupElementViewHolder){
            GroupElementViewHolder holder1 = (GroupElementViewHolder) holder;
            if(!isGroupIndicatorHidden()){
                holder1.setCountersExpanded(true);
            }
            else{
                // Counters are expanded when the row is not enabled. The child count comes from
                // the element the holder was just bound to, so this must stay after bind.
                holder1.setCountersExpanded(!this.elements.get(position).getEnabled());
                holder1.setChildrenCount(holder1.getElement().getNumberOfSubElements());
            }
        }
    }

    @Override
    public void onBindViewHolder(final ShelfElementViewHolder holder, final int position, final List<Object> payloads) {
        // Payloads come from updateElement's notifyItemChanged. Non-ItemChanges payloads are
        // skipped, and any change with key ADDED_OR_REMOVED forces a full bind. The rest are
        // merged into one ItemChanges (the first wrapped in a new object, later ones added with
        // putAll) and passed to the holder in a single call. If every payload is skipped nothing
        // is rebound; an empty list means a full bind.
        if (!payloads.isEmpty()) {
            boolean needsFullRebind = false;
            ItemChanges merged = null;
            for (Object o : payloads) {
                if (!(o instanceof ItemChanges)) {
                    continue;
                }
                final ItemChanges changes = (ItemChanges) o;
                if (changes.hasKey("ADDED_OR_REMOVED")) {
                    needsFullRebind = true;
                    break;
                }
                if (merged == null) {
                    merged = new ItemChanges(changes);
                } else {
                    merged.putAll(changes);
                }
            }
            if (needsFullRebind) {
                onBindViewHolder(holder, position);
            } else if (merged != null) {
                holder.onElementChanged(merged);
            }
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public ShelfElementViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        ShelfElementViewHolder holder;
        // Type 1 rows get a ShelfItemListener around host. Type 2 rows, which have no element, get
        // the same edition holder with a null listener.
        if (viewType == 0) {
            holder = createGroupViewHolder(parent);
        } else if (viewType == 1) {
            holder = createEditionViewHolder(
                    parent,
                    new ShelfItemListener(this.host),
                    this.imageLoader,
                    this.settings);
        } else {
            holder = createEditionViewHolder(
                    parent,
                    null,
                    this.imageLoader,
                    this.settings);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(ShelfElementViewHolder holder) {
        // The holder subscribes to the bus while visible; detach and recycle call onDetachFrom to
        // undo it.
        holder.onAttachTo(this.eventBus);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ShelfElementViewHolder holder) {
        // A RuntimeException from leaving the bus is logged and swallowed so the super call still
        // runs.
        try {
            holder.onDetachFrom(this.eventBus);
        } catch (RuntimeException e) {
            Timber.v(e, "view holder already has been unregistered or was not registered yet.");
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(ShelfElementViewHolder holder) {
        // Clears the holder's binding and takes it off the bus before it returns to the pool.
        holder.unbind();
        holder.onDetachFrom(this.eventBus);
        super.onViewRecycled(holder);
    }

    // Creates a new ElementItem. When a row with the same identifier exists and the new element
    // has no sort order, it writes the old row's sort order into the passed element itself.
    // Example: refreshing an element whose sort order is null, while its row holds 5, leaves that
    // element with 5.
    private ElementItem wrapElement(Element2 item) {
        ElementItem itemContent = new ElementItem(item);
        for (int i = 0; i < this.elements.size(); i++) {
            if(isSameElement(i, item)){
                if(itemContent.getElement().getSortOrder() == null){
                    itemContent.getElement().setSortOrder(this.elements.get(i).getElement().getSortOrder());
                }
                break;
            }
        }
        return itemContent;
    }

    /**
     * Receives bus events and updates the adapter's elements accordingly.
     */
    @SuppressWarnings("AnonymousInnerClassMayBeStatic")
     class ShelfEventHandler {
        @Subscribe
        @SuppressWarnings("UnusedDeclaration")
        public void elementFavorite(final SourceHolder event) {
            ShelfListAdapter.this.addElement(ShelfGroup.FAVORITES, event.getSource());
        }

        @Subscribe
        @SuppressWarnings("UnusedDeclaration")
        public void elementUnfavorite(final TargetHolder event) {
            ShelfListAdapter.this.removeElementFromShelf(ShelfGroup.FAVORITES, event.getTarget());
        }

        @Subscribe
        public void onManualUpdateFinished(final ManualUpdateEvent event) {
            // Redraws every row without rebuilding the row list.
            ShelfListAdapter.this.notifyDataSetChanged();
        }

        @Subscribe
        @SuppressWarnings("UnusedDeclaration")
        public void onCoverForElementUpdated(final ContentHolder event) {
            // Looks the element up again in elementStore by the event's identifier, so the row is
            // refreshed from the stored element rather than from the event's content object.
            ShelfListAdapter.this.refreshElement(elementStore.getElementByIdentifier(event.getContent().getIdentifier()));
        }

        @Subscribe
        public void onElementUpdated(final ShelfElement event) {
            ShelfListAdapter.this.refreshElement(event.getElement());
        }

        @Subscribe
        public void onElementRemoved(ElementHolder event){
            // Passes a null target, so the element is removed whatever the shelf type.
            ShelfListAdapter.this.removeElementFromShelf(null,event.getElement());
        }

        @Subscribe
        public void downloadRemoved(ElementDownloadFinish event) {
            Element2 element = event.getElement();
            // The element is removed when it is not purchased or when entitlements reports filter
            // 1 set. Otherwise its row is refreshed and, if showMyIssues is false, it is also
            // dropped from a MY_ISSUES shelf.
            if(!element.isPurchased() || entitlements.isFilterSet(1)){
                removeElement(element);
            }
            else{
                refreshElement(element);
                if(!showMyIssues){
                    removeElementFromShelf(ShelfGroup.MY_ISSUES, element);
                }
            }
        }

        @Subscribe
        public void downloadStarted(ElementDownloadPause event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadSuccess(ElementDownloadCancel event) {
            Element2 element = event.getElement();
            // With filter 2 set the element leaves the list; otherwise its row is refreshed.
            if(entitlements.isFilterSet(2)){
                removeElement(element);
            }
            else{
                refreshElement(element);
            }
        }

        @Subscribe
        public void downloadFailed(ElementDownloadStart event) {
            // Works on a clone whose status becomes DOWNLOADED when an update is available, else
            // ONLINE. Only the clone goes to elementStore.download, while the row is refreshed
            // from the event's own element.
            Element2 element = event.getElement().clone();
            if(element.isUpdateAvailable()) {
                element.setDownloadStatus(DownloadStatus.DOWNLOADED);
            }
            else{
                element.setDownloadStatus(DownloadStatus.ONLINE);
            }
            elementStore.download(element, null, false);
            refreshElement(event.getElement());
        }

        @Subscribe
        public void downloadCompleted(ElementDownloadRetry event) {
            refreshElement(event.getElement());
            // The refresh updates an existing row first; addElement then appends the element only
            // on a MY_ISSUES shelf where it is not yet listed.
            addElement(ShelfGroup.MY_ISSUES, event.getElement());
        }

        @Subscribe
        public void downloadCanceled(ElementSelection event) {
            refreshElement(event.getElement());
        }

        @Subscribe
        public void onSKUsUpdatedEvent(final PurchaseHolder event) {
            // Nothing happens without a purchase object. For each row with products, the first
            // product's identifier is looked up in the SKU details. When details are found, the
            // price string becomes that product's title and the row is refreshed.
            if(event.getPurchase() != null)
            for (int i = 0; i < ShelfListAdapter.this.elements.size(); i++) {
                if (hasSubElements(ShelfListAdapter.this.elements.get(i))) {
                    CatalogElement element = (CatalogElement) ShelfListAdapter.this.elements.get(i).getElement();
                    final SkuDetails details = event.getPurchase().getSkuDetails(
                            ((Product) element.getProducts().get(0)).getProdIdent()
                    );
                    if (details != null) {
                        ((Product) element.getProducts().get(0)).setTitle(details.getPrice());
                        ShelfListAdapter.this.refreshElement(element);
                    }
                }
            }
        }
    }



}
