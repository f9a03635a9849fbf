package de.syritia.blaetterkatalog.android.shelf.ui;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Bus;

import java.util.List;

import app.login.security.SecurityService;
import dagger.android.support.DaggerFragment;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.StringLookup;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupContainer;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.GroupElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Shelf;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfEventSubscriber;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilterHelper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPresenter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.adview.loader.AdPlistReceiver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ad.view.AdFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.cover.ImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.shelf.ui.back.BackPressHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.back.GroupAction;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadActions;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadView;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import timber.log.Timber;

/**
 * Base of every shelf screen: shows one shelf (or one group of it), keeps the selection,
 * offers the search in the toolbar and hands the injected services to its subclasses.
 */
public abstract class ShelfPage extends DaggerFragment {

    private static final String ARG_SHELF_KEY = "shelfpage_shelf_key";
    private static final String ARG_SHOW_SEARCH = "shelfpage_show_search";
    private static final String ARG_SEARCH_ACTIVITY = "shelfpage_global_search_activity";
    private static final String ARG_SEARCH_FRAGMENT = "shelfpage_global_search_fragment";
    private static final String STATE_GROUP = "shelfpage_selected_group";

    /**
     * Holds the search query that is still to be put into the search view once the shelf is loaded.
     */
    public static final class ShelfPageFactory {
        public static String pendingQuery;

        private ShelfPageFactory() {
        }
    }

    AdPlistReceiver renderer;
    BackPressHandler backPressHandler;
    protected Bus bus;
    CartHandler cartHandler;
    DownloadActions downloadActions;
    DownloadView downloadView;
    ShelfPresenter presenter;
    ShelfFilterHelper filterHelper;
    ImageRepository imageRepository;
    PurchaseView purchaseView;
    protected boolean isTablet;
    protected boolean loggedIn;
    boolean networkAvailable;
    CatalogSession stringProvider;
    SecurityService securityService;
    Settings settings;
    ShelfActivity activity;
    ShelfUpdatePresenter navigator;
    ElementRepository repository;
    StringLookup preferences;

    private final boolean withOptionsMenu;
    private String shelfKey;
    // the shelf group (DEFAULT, SPECIALS, ...) this page was created for; the full shelf key is built from it
    private String searchQuery;
    private String selectedGroupId;
    private Shelf currentShelf;
    private GroupContainer currentGroup;
    private Element2 currentElement;
    private SearchView searchView;
    private ShelfEventSubscriber eventSubscriber;
    private boolean loading = true;
    private boolean initialLoad = true;
    private boolean restoring = false;

    protected ShelfPage(boolean withOptionsMenu) {
        this.withOptionsMenu = withOptionsMenu;
    }

    /**
     * Creates the shelf screen that fits the device and the view preference.
     */
    public static ShelfPage create(boolean singleView, boolean isTablet, boolean showSearch, String shelfKey, String query,
                                   Class<?> globalSearchActivityClass, Class<?> globalSearchFragmentType) {
        final ShelfPage page;
        if (singleView) {
            page = new ShelfFragment();
        } else if (isTablet) {
            page = new KioskShelfFragment();
        } else {
            page = new ShelfElementListFragment2();
        }
        Bundle args = new Bundle();
        args.putString(ARG_SHELF_KEY, shelfKey);
        args.putBoolean(ARG_SHOW_SEARCH, showSearch);
        args.putSerializable(ARG_SEARCH_ACTIVITY, globalSearchActivityClass);
        args.putSerializable(ARG_SEARCH_FRAGMENT, globalSearchFragmentType);
        page.setArguments(args);
        ShelfPageFactory.pendingQuery = query;
        return page;
    }

    public static String tag(boolean singleView, String shelfKey) {
        return (singleView ? "shelfpage_single_" : "shelfpage_grid_") + shelfKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(withOptionsMenu);
        Bundle args = getArguments();
        if (args != null) {
            shelfKey = args.getString(ARG_SHELF_KEY);
            searchQuery = shelfKey;
        }
        if (savedInstanceState != null) {
            selectedGroupId = savedInstanceState.getString(STATE_GROUP);
            restoring = true;
        }
        loadShelf();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_GROUP, selectedGroupId);
    }

    @Override
    public void onResume() {
        super.onResume();
        eventSubscriber = new ShelfEventSubscriber(bus, stringProvider);
        eventSubscriber.attach(this);
        // the ad loaded before this page was shown (first start, group switch) shows now
        onAdLoaded();
        // the shelf is found under its full key once an update has named it; the update keeps the stored
        // elements (forcing all would drop the ones not downloaded, and with them the favorite marks)
        if (currentShelf == null && navigator != null) {
            navigator.requestUpdate(true, true, false);
        }
    }

    @Override
    public void onPause() {
        if (eventSubscriber != null) {
            eventSubscriber.detach();
            eventSubscriber = null;
        }
        super.onPause();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Bundle args = getArguments();
        if (args == null || !args.getBoolean(ARG_SHOW_SEARCH)) {
            return;
        }
        searchView = new SearchView(requireContext());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                openGlobalSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        MenuItem item = menu.add(Menu.NONE, R.id.search, Menu.NONE, R.string.search_menu_title);
        item.setActionView(searchView);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    }

    // Shows the results of a search over all editions: as a dialog on tablets, else in its own activity.
    private void openGlobalSearch(String query) {
        ShelfPageFactory.pendingQuery = null;
        Bundle args = getArguments();
        Class<?> fragmentType = args == null ? null : (Class<?>) args.getSerializable(ARG_SEARCH_FRAGMENT);
        Class<?> activityClass = args == null ? null : (Class<?>) args.getSerializable(ARG_SEARCH_ACTIVITY);
        if (isTablet && fragmentType != null && DialogFragment.class.isAssignableFrom(fragmentType)) {
            try {
                DialogFragment fragment = (DialogFragment) fragmentType.newInstance();
                Bundle searchArgs = new Bundle();
                searchArgs.putString(SearchManager.QUERY, query);
                fragment.setArguments(searchArgs);
                fragment.show(getParentFragmentManager(), fragmentType.getSimpleName());
                return;
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                Timber.e(e, "Could not create global search fragment");
            }
        }
        if (activityClass != null) {
            Intent intent = new Intent(requireContext(), activityClass);
            intent.setAction(Intent.ACTION_SEARCH);
            intent.putExtra(SearchManager.QUERY, query);
            startActivity(intent);
        }
    }

    // Reads the shelf and the selected group from the repository.
    private void loadShelf() {
        if (repository == null || shelfKey == null) {
            return;
        }
        currentShelf = repository.getShelfById(shelfKey);
        if (currentShelf != null) {
            // the shelf's own service fills it: its positions, or the marked/downloaded ones of the default shelves
            repository.removeFromGroup(currentShelf, currentShelf);
        }
        currentGroup = currentShelf;
        currentElement = null;
        if (selectedGroupId != null) {
            GroupElement group = repository.getGroup(selectedGroupId);
            if (group != null && currentShelf != null) {
                repository.removeFromGroup(group, currentShelf);
                currentGroup = group;
                currentElement = group;
            } else {
                selectedGroupId = null;
            }
        }
    }

    /**
     * Goes one group up on back press.
     *
     * @return the action the back press led to
     */
    public GroupAction getPresenterAction() {
        if (selectedGroupId == null) {
            return GroupAction.NO_ACTION;
        }
        selectedGroupId = null;
        refreshContent();
        return GroupAction.REACHED_ROOT;
    }

    /**
     * Selects the shelf to show.
     *
     * @param group ignored when null; else the group within the shelf to show
     * @param shelfIdentifier the shelf's identifier
     */
    public void selectGroup(GroupContainer group, String shelfIdentifier) {
        if (shelfIdentifier != null && !shelfIdentifier.equals(shelfKey)) {
            shelfKey = shelfIdentifier;
            selectedGroupId = null;
        }
        if (group != null) {
            selectedGroupId = group.getIdentifier();
        }
    }

    /**
     * Selects the group element to show within the current shelf; a null identifier shows the whole shelf.
     */
    public void selectElement(Element2 element, String elementIdentifier) {
        selectedGroupId = element != null ? element.getIdentifier() : elementIdentifier;
    }

    public void refreshContent() {
        loadShelf();
        if (getView() != null) {
            reloadAdapter();
        }
    }

    public void onShelfUpdated(boolean isShelfChanged) {
        Timber.d("Shelf '%s' updated (changed: %s)", shelfKey, isShelfChanged);
        refreshContent();
    }

    public void onAdLoaded() {
        View root = getView();
        if (root == null || renderer == null || !isAdded()) {
            return;
        }
        int containerId = getResources().getIdentifier("ad_fragment_container", "id", requireContext().getPackageName());
        View container = containerId == 0 ? null : root.findViewById(containerId);
        AdFragment adFragment = renderer.loadLocalPage();
        if (container != null && adFragment != null) {
            container.setVisibility(View.VISIBLE);
            getChildFragmentManager().beginTransaction().replace(containerId, adFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the list's adapter from the current shelf and group.
     */
    public abstract void reloadAdapter();

    public abstract View getEmptyView();

    public abstract View getLoadingView();

    public void clearViewCache() {
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public Shelf getCurrentShelf() {
        return currentShelf;
    }

    public Element2 getCurrentElement() {
        return currentElement;
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public ShelfUpdatePresenter getShelfUpdatePresenter() {
        return navigator;
    }

    // Nothing in the app's settings switches the opening of the first edition on, so a page never opens one by itself.
    protected boolean isAutoOpenEnabled() {
        return false;
    }

    protected boolean isInitialLoad() {
        return initialLoad;
    }

    protected void setInitialLoad(boolean initialLoad) {
        this.initialLoad = initialLoad;
    }

    protected boolean isRestoring() {
        return restoring;
    }

    protected void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    protected boolean isLoading() {
        return loading;
    }

    protected void setLoading(boolean loading) {
        this.loading = loading;
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The shelf group (DEFAULT, SPECIALS, ...) this page shows.
     */
    protected String shelfGroupName() {
        return searchQuery;
    }

    /**
     * Opens the element: a catalog in the viewer, other kinds in the app that shows them.
     */
    protected void openElement(Element2 element) {
        if (presenter != null) {
            presenter.openElement(element);
        }
    }

    protected void openFirstElement() {
        List<Element2> elements = currentGroup == null ? null : currentGroup.getElements();
        if (elements != null && !elements.isEmpty() && presenter != null) {
            presenter.openElement(elements.get(0));
        }
        showContent(elements != null && !elements.isEmpty());
    }

    /**
     * Shows the list, or the empty view when it has nothing to show.
     */
    protected void showContent(boolean show) {
        View emptyView = getEmptyView();
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    public boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public ShelfActivity getShelfActivity() {
        return activity;
    }

    public GroupContainer getElementHolder() {
        return currentGroup;
    }

    public Shelf getShelf() {
        return currentShelf;
    }

    public Bus getBus() {
        return bus;
    }

    public ElementRepository getRepository() {
        return repository;
    }

    public ImageRepository getImageRepository() {
        return imageRepository;
    }

    public StringLookup getPreferences() {
        return preferences;
    }

    public Settings getSettings() {
        return settings;
    }

    public SecurityService getSecurityService() {
        return securityService;
    }

    public BackPressHandler getBackPressHandler() {
        return backPressHandler;
    }

    public ShelfFilterHelper getFilterHelper() {
        return filterHelper;
    }

    public DownloadView getDownloadView() {
        return downloadView;
    }

    public DownloadActions getDownloadActions() {
        return downloadActions;
    }

    public PurchaseView getPurchaseView() {
        return purchaseView;
    }

    public ShelfPresenter getPresenter() {
        return presenter;
    }
}
