/*
 * Hosts a page-flipping catalog drawn by an XCoreSurfaceView, together with its toolbar search,
 * menus, page indicators and panels. onCreate builds an XCoreDataBundle from saved state or
 * arguments, runs the dependency component's injection into this fragment and wires the optional
 * cart handler. onCreateView inflates a phone or tablet layout and builds the menu and indicator
 * controllers. The first onResume after each new view initializes the surface view with sorted
 * delegate hooks and a catalog config. Menu callbacks show a child fragment in the tablet side
 * panel or in a back-stacked phone container, and onBackPressed unwinds search, side panel and the
 * back stacks in that order. Navigation reaches the surface view once isInitialized is true; until
 * then openPageById keeps a StartupCommand, while currentPage and pageList are read here but never
 * assigned in this class.
 */
package de.syritia.blaetterkatalog.xcore.android.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.squareup.otto.Bus;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.Bookmark;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarkProvider;
import de.syritia.blaetterkatalog.android.codebase.app.bookmarks.BookmarksChangedEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.ConnectivityUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.BlaetterkatalogCallback;
import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreSurfaceView;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.api.handler.Add2CartHandler;
import de.syritia.blaetterkatalog.xcore.android.api.handler.CartHandler;
import de.syritia.blaetterkatalog.xcore.android.internal.di.DaggerXCoreComponent;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.ArticleViewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.articleview.SummaryArticle;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartReloadEvent;
import de.syritia.blaetterkatalog.xcore.android.ui.cart.CartWebviewActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.event.AnnotationCommentChangedEvent;
import de.syritia.blaetterkatalog.xcore.android.ui.event.AnnotationDeleteEvent;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.CurrentPageDisplay;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartIndicator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.Add2CartListProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.add2cart.DualAdd2CartIndicationController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.additionalcontent.AdditionalContentFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationIndicator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationManager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.annotations.AnnotationsFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkIndicator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.BookmarkListFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks.DualBookmarkIndicationController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation.CatalogPager;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.pagelist.OverviewItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchController;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchResultListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchSidePanelFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.search.SearchUiProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.settings.CatalogSettingContainerFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.PageNavigator;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocFragment;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocListItem;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc.TocProvider;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListener;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreDelegateListenerHook;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.IntArray;
import de.syritia.blaetterkatalog.xcore.binding.LinkArray;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.PageArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Fragment hosting the XCore catalog view together with its menus, side panels and search.
 */
public class XCoreAndroidUi extends Fragment implements CatalogMenuController.CatalogMenuListener, SearchResultFragment.OnSearchResultSelectedListener,
    PageChangeUpdateDispatcher,
    CatalogPager,
    OverviewFragment.OnPageSelectedListener,
    SearchUiProvider,
    PageChangeListener,
    HasAndroidInjector,
    TocFragment.OnTocItemSelectedListener,
    CartHandler.FragmentManagerProvider,
    CartHandler.CartClickedHandler,
    CartFragment.OnCartSentListener,
    CartFragment.OnCartBadgeUpdateListener {

    /**
     * Request codes for onActivityResult. The two selection codes reopen a page by index or id,
     * the article view code returns the page id to open, and both cart codes only refresh the cart
     * badge. Only the article view and the two cart codes are used to start activities in this
     * class.
     */
    public static final int SELECT_PAGE_REQUEST_CODE        = 100;
    public static final int SELECT_SEARCH_RESULT_REQUEST_CODE    = 200;
    public static final int ARTICLEVIEW_REQUEST_CODE        = 300;
    public static final int CART_WEBVIEW_REQUEST_CODE = 400;
    public static final int CART_BROWSER_REQUEST_CODE = 500;


    /**
     * Public tag names for search-related child fragments. The fragments this class looks up
     * itself use other literal tags, such as xcore_toc_fragment.
     */
    public static final String SEARCH_RESULT_FRAGMENT_TAG      = "searchResultFragment";
    public static final String SEARCH_RESULT_ERROR_FRAGMENT_TAG  = "searchResultErrorFragment";
    public static final String SEARCH_PROGRESS_FRAGMENT_TAG    = "searchProgressFragment";


    /**
     * Annotation store passed to the menu controller and the default delegate handler. The comment
     * dialog saves or deletes through it, and onAnnotationsClicked hands it the page array first.
     */
    AnnotationManager manager;

    public AndroidInjector<Activity> activityInjector() {
        return catalogActivityInjector;
    }

    DispatchingAndroidInjector<Activity> catalogActivityInjector;

    /**
     * Satisfies HasAndroidInjector so that fragments nested in this one can be injected through
     * the dispatcher held here.
     */
    @Override
    public AndroidInjector<Object> androidInjector() {
        return catalogFragmentInjector;
    }

    DispatchingAndroidInjector<Object> catalogFragmentInjector;

    Bus bus;

    /**
     * May be null. onCreate and onCartClicked check it before use, and when present it gets this
     * fragment as fragment-manager provider, cart click handler and badge update listener.
     */
    CartHandler cartHandler;

    CatalogDisplayConfiguration displayConfiguration;

    protected BookmarkProvider bookmarkProvider;


    protected Add2CartListProvider add2CartListProvider;


    /**
     * Holds a page id asked for before the catalog was initialized. consumeStartupCommand replays
     * it once and then clears it.
     */
    StartupCommand startupCommand;

    CatalogMenuController catalogMenuController;


    public XCoreSurfaceView getSurfaceView() {
        return surfaceView;
    }

    private View searchBar;

    /**
     * Copied into a list in initSurfaceView, joined with the default setup hook and sorted by
     * their sort order before each one initializes the delegate listener.
     */
    protected Set<XCoreDelegateListenerHook> xCoreDelegateListenerHooks;

    protected Set<XCoreCatalogConfigExtender> xCoreCatalogConfigExtenders;

    /**
     * Indices of the pages shown right now, as last reported by onDisplayedPagesChanged. It is
     * null until the first report, which changeArticleLinksForPageIndex tolerates by returning
     * early.
     */
    protected IntArray currentPageIndices;

    CatalogSettingsController settingsController;

    SearchController searchController;

    public int currentPageIndex;
    private XCoreSurfaceView surfaceView;
    private DualBookmarkIndicationController bookmarkController;

    private DualAdd2CartIndicationController add2CartIndicationController;

    private EditText queryInputField;

    /**
     * Gate for direct navigation. While it is false, openPageByIndex does nothing and openPageById
     * stores a StartupCommand instead. No code in this class sets it.
     */
    public boolean isInitialized = false;


    /**
     * Listeners registered through addListener. onCreate adds this fragment itself.
     */
    ArrayList<PageChangeListener> pageChangeListeners = new ArrayList<>();


    /**
     * The current page and the full page list. They feed the overview, TOC, sharing, bookmark
     * selection and the findPageBy lookups, and the lookups return null while pageList is null.
     */
    public Page currentPage;
    public PageArray pageList;


    /**
     * When true, onCreateView returns no view at all. onCreate resets it to false on every
     * creation.
     */
    protected boolean hasError;

    private CurrentPageDisplay pageLabel;

    /**
     * Chooses the layout and where panels appear: in the side panel on tablets, or in
     * xcore_fragment_container with a back-stack entry on phones.
     */
    protected boolean isTablet;

    /**
     * Set by every onCreateView and cleared by the first onResume after it. This initializes the
     * surface view once per created view, not on every resume.
     */
    private boolean needsInit;

    /**
     * Created only on tablets, in onViewCreated. It stays null on phones, and closeSidePanel and
     * onBackPressed check for that.
     */
    protected SidePanelController sidePanelController;

    protected XCoreAppSettings xCoreAppSettings;

    protected XCoreTranslator xCoreTranslator;

    protected XCoreDataBundle xCoreDataBundle;

    /**
     * Source of the table of contents. onTableOfContentsClicked does nothing unless it reports a
     * TOC as available.
     */
    TocProvider tocProvider = new TocProvider();

    protected XCoreDelegateListener xCoreDelegateListener;

    private AnnotationIndicator annotationIndicator;

    /**
     * Web view from the layout that is used only to load the cart count page and read the count
     * out of its markup.
     */
    private WebView cartBadgeHiddenWebview;

    /**
     * Handed to the article view activity as ARTICLE_LIST. It is null until setSummaryArticleList
     * is called.
     */
    private ArrayList<SummaryArticle> summaryArticleList;

    /**
     * Annotation to select once pages are next displayed. onDisplayedPagesChanged selects it and
     * then clears it, so it applies only once.
     */
    protected AnnotationListItem selectedAnnotation;



    public XCoreAndroidUi() {
    }
    /**
     * setupDependencies turns these arguments into the XCoreDataBundle, but only when there is no
     * saved state.
     */
    public static XCoreAndroidUi createFromBundle(Bundle args) {
        XCoreAndroidUi fragment = new XCoreAndroidUi();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reuses the search panel already shown in the side panel, or creates one that starts with the
     * term and the append-query setting. In both cases the search controller is pointed at that
     * panel as its UI provider, replacing this fragment, which onResume installed. A reused panel
     * receives the new term through setSearchQuery.
     */
    private Fragment createOrUpdateSearchSidePanelFragment(String searchTerm) {
        Fragment fragment = sidePanelController.getCurrentFragmentOfType(SearchSidePanelFragment.class);

        if(fragment == null) {
            fragment = SearchSidePanelFragment.createInstance(searchTerm, xCoreAppSettings.isAppendSearchQuery());
            //Wire up UI based search if desired
            if(searchController != null) {
                ((SearchSidePanelFragment) fragment).setSearchController(searchController);
                searchController.setSearchUiProvider((SearchSidePanelFragment) fragment);
            }
        } else {
            if(fragment instanceof SearchSidePanelFragment) {
                if (searchController != null) {
                    ((SearchSidePanelFragment)fragment).setSearchController(searchController);
                    searchController.setSearchUiProvider((SearchSidePanelFragment) fragment);
                }
                ((SearchSidePanelFragment)fragment).setSearchQuery(searchTerm);
            }
        }

        return fragment;
    }


    /**
     * Calls made before initialization are dropped silently. openPageById defers them instead.
     */
    private void openPageByIndex(final int pageIndex) {

        if (isInitialized) {

            surfaceView.showPageWithIndex(pageIndex);
        }

    }

    /**
     * Sends one open-screen event per visible page when tracking is enabled, so a two-page spread
     * with indices 4 and 5 sends two events. The page name is added only when findPageByIndex
     * finds that index in pageList, and the date field is always sent empty.
     */
    private void trackPageEvent(IntArray indexArray) {
        for (int i = 0; i < indexArray.size(); ++i) {
            int pageIndex = indexArray.get(i);
            if (xCoreAppSettings.isFirebaseTrackingEnabled()) {
                    EventTracker trackEvent = new EventTracker(requireActivity(), TrackingEvent.openScreen);
                    trackEvent.putString("screenName", "edition_view");
                    trackEvent.putString("groupId", xCoreAppSettings.getFirstActiveGroupId());
                    trackEvent.putString("editionId", xCoreAppSettings.getCatalogIdentifier());
                    trackEvent.putString("editionName", xCoreAppSettings.getCatalogName());
                    trackEvent.putString("language",  xCoreAppSettings.getDisplayLanguageName());
                    trackEvent.putString("date", "");
                    Page page = findPageByIndex(pageIndex);
                    if (page != null) {
                        trackEvent.putString("page", page.pageName);
                    }
                    trackEvent.track();
            }
        }


    }

    /**
     * Linear search that ignores case. An empty name or a missing list gives null, and when names
     * repeat, the first page in list order wins.
     */
    public Page findPageByName(String pageName) {
        if (TextUtils.isEmpty(pageName) || pageList == null) {
            return null;
        }
        for (int i = 0; i < pageList.size(); ++i) {
            Page page = pageList.get(i);
            if (page.pageName.equalsIgnoreCase(pageName)) {
                return page;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on the page id. The result is null when the list is absent or no
     * page matches, and the argument is passed to equals, so a null id simply matches nothing.
     */
    public Page findPageById(String pageId) {
        if(pageList != null) {
            for (int i = 0; i < pageList.size(); ++i) {
                Page page = pageList.get(i);
                if (page.pageId.equals(pageId)) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Matches the page's own pageIndex field, not its position in the list, so the result stays
     * right even if the two differ.
     */
    public Page findPageByIndex(int pageIndex) {
        if(pageList != null) {
            for (int i = 0; i < pageList.size(); ++i) {
                Page page = pageList.get(i);
                if (page.pageIndex == pageIndex) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Goes through surfaceView, which onDestroy sets to null.
     */
    public de.syritia.blaetterkatalog.xcore.Application getXCore() {
        return surfaceView.getXCore();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The data bundle has to exist before the component is built, because the builder takes
        // it.
        setupDependencies(savedInstanceState);

        // Injection runs before super.onCreate and before the first use of xCoreAppSettings,
        // cartHandler or bookmarkProvider below.
        DaggerXCoreComponent.builder()
            .context(requireActivity().getApplicationContext())
            .xCoreDataBundle(xCoreDataBundle)
            .create(XCoreAndroidUi.this)
            .inject(this);

        super.onCreate(savedInstanceState);

        isTablet = DisplayUtils.isTablet(getContext());
        // Writes a static field, so the timeout taken from these settings applies to every catalog
        // loaded afterwards in the process.
        FileLoaderFactory.TIMEOUT_FOR_CATALOG_XML = xCoreAppSettings.getTimeoutInMS();

        hasError = false;

        // Without a cart handler, cart clicks fall through to the web view, browser or log
        // branches of onCartClicked.
        if(cartHandler != null) {
            cartHandler.setFragmentManagerProvider(this);
            cartHandler.setCartClickedHandler(this);
            cartHandler.setUpdateCartBadgeListener(this);
            cartHandler.setAdd2CartTarget(xCoreAppSettings.getCartUri());
        }

        // This fragment is itself one of its page change listeners.
        addListener(this);

        setupMemoryDebugging();

        // Turns the bookmark menu setting on or off depending on whether a bookmark provider
        // exists. The setting takes the flag as the string true or false.
        if(bookmarkProvider != null) {
            xCoreAppSettings.setMenuBookmarksDisabled("false");
        } else {
            xCoreAppSettings.setMenuBookmarksDisabled("true");
        }

    }

    /**
     * Saved state takes precedence over the fragment arguments. With neither, xCoreDataBundle
     * keeps its current value, which is null on a fresh instance.
     */
    protected void setupDependencies(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            xCoreDataBundle = new XCoreDataBundle(savedInstanceState);
        } else if (getArguments() != null) {
            xCoreDataBundle = new XCoreDataBundle(getArguments());
        }

    }

    @Override
    @SuppressWarnings({"ConstantConditions", "deprecation"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // In the error state no views are looked up, so the controllers and view fields built
        // below stay unset.
        if(hasError)    return null;

        // Tablets get their own layout, which holds the page navigator and the right side menu
        // that onViewCreated needs.
        View rootView = inflater.inflate((isTablet) ? R.layout.xcore_android_ui_fragment_tablet: R.layout.xcore_android_ui_fragment, container, false);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) requireActivity();
        // The layout toolbar becomes the support action bar, so the host activity must be an
        // AppCompatActivity. The title is hidden and the up arrow shown.
        activity.setSupportActionBar(toolbar);

            androidx.appcompat.app.ActionBar ab = activity.getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true);
                ab.setDisplayShowTitleEnabled(false);
            }


        // Phones show a current-page label that stays hidden until showPageLabel. Tablets use a
        // page navigator instead, initialized with this fragment.
        if (!isTablet) {
            pageLabel = (CurrentPageDisplay)rootView.findViewById(R.id.page_label);
            if(pageLabel != null) {
                pageLabel.initialize(this, this);
                hidePageLabel();
            }
        } else {
            PageNavigator pageNavigator = (PageNavigator) rootView.findViewById(R.id.page_navigator);
            pageNavigator.initialize(this, this);
        }

        // The search input lives inside the toolbar. Its close button clears the search
        // controller, and its keyboard action starts a search.
        searchBar = toolbar.findViewById(R.id.search_input_component);
        if (searchBar != null) {
            View closeBtn = searchBar.findViewById(R.id.search_close_btn);
            if (closeBtn != null) {
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchController.clear();
                    }
                });
            }
            queryInputField = (EditText) searchBar.findViewById(R.id.search_query_input);
            queryInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is consumed. The text is sanitized for a
                    // GET request first; an empty result skips the search, yet the keyboard still
                    // hides and the action still counts as handled. Without a search controller,
                    // the default editor handling runs.
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (searchController != null) {
                            String queryStr = searchController.sanitizeSearchTermForGETRequest(
                                queryInputField.getText().toString());


                            if (!TextUtils.isEmpty(queryStr)) {
                                queryInputField.clearFocus();
                                searchController.executeSearch(queryStr);
                            }
                            KeyboardUtils.hideKeyboard(getContext(), searchBar);
                            handled  = true;
                        }
                    }
                    return handled;



                }
            });


        }

        // The cart badge web view is looked up here, but it is loaded only when onCartBadgeUpdate
        // gets empty JSON.
        cartBadgeHiddenWebview = (WebView)rootView.findViewById(R.id.cart_badge_hidden_web_view);

            View menuTop = rootView.findViewById(R.id.tab_navigation);
            View menuBottomLeft = rootView.findViewById(R.id.tab_annotations);
            View menuBottomRight = rootView.findViewById(R.id.bottom_bar);

            // Three menu areas (top navigation, the annotations tab and the bottom bar) share one
            // controller that calls back into this fragment.
            catalogMenuController = new CatalogMenuController(xCoreAppSettings,
                menuTop,
                menuBottomLeft,
                menuBottomRight,
                this,
                manager);
        BookmarkIndicator bookmarkIndicatorLeft = (BookmarkIndicator) rootView.findViewById(R.id.bookmark_indicator_left);
        BookmarkIndicator bookmarkIndicatorRight = (BookmarkIndicator) rootView.findViewById(R.id.bookmark_indicator_right);

        // Bookmark indicators are built only when the bookmark menu is enabled, which onCreate
        // tied to the presence of a bookmark provider. Otherwise both side indicators are hidden.
        if(xCoreAppSettings.isMenuBookmarksEnabled()) {
            bookmarkController = new DualBookmarkIndicationController(
                bookmarkProvider,
                bookmarkIndicatorLeft,
                bookmarkIndicatorRight,
                xCoreDataBundle,
                xCoreAppSettings,
                xCoreTranslator,
                this);
        } else {
            bookmarkIndicatorLeft.setVisibility(View.GONE);
            bookmarkIndicatorRight.setVisibility(View.GONE);
        }

        // The annotation indicator stays in the layout but is hidden when the annotations menu is
        // disabled. The annotation callbacks below still use it.
        annotationIndicator = (AnnotationIndicator)rootView.findViewById(R.id.annotation_indicator_right);
        if(!xCoreAppSettings.isMenuAnnotationsEnabled()){
            annotationIndicator.setVisibility(View.GONE);

        }


        Add2CartIndicator add2CartIndicatorLeft = (Add2CartIndicator) rootView.findViewById(R.id.add_2_cart_indicator_left);
        Add2CartIndicator add2CartIndicatorRight = (Add2CartIndicator) rootView.findViewById(R.id.add_2_cart_indicator_right);

        // Add-to-cart indicators for the left and right page work like the bookmark ones: a
        // controller when the menu is enabled, otherwise both are hidden.
        if (xCoreAppSettings.isMenuAdd2CartListEnabled()) {
            add2CartIndicationController = new DualAdd2CartIndicationController(
                add2CartListProvider,
                add2CartIndicatorLeft,
                add2CartIndicatorRight,
                xCoreTranslator,
                this,
                this
            );
        } else {
            add2CartIndicatorLeft.setVisibility(View.GONE);
            add2CartIndicatorRight.setVisibility(View.GONE);
        }

        surfaceView = (XCoreSurfaceView) rootView.findViewById(R.id.xcoresurfaceview);

        // Each new view needs the surface view initialized again, which the next onResume does.
        needsInit = true;


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The side panel controller needs the right side menu view and the child fragment manager,
        // so it is created only after the view exists.
        if (isTablet) {
            sidePanelController = new SidePanelController(view.findViewById(R.id.right_side_menu),
                getChildFragmentManager());
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Search is set up again on every resume, online only when the catalog is not offline,
        // with this fragment as UI provider and the search hidden.
        // createOrUpdateSearchSidePanelFragment can later switch the provider to a side panel.
        searchController.init(xCoreDataBundle, !xCoreAppSettings.isCatalogOffline(), surfaceView);
        searchController.setSearchUiProvider(this);
        searchController.hideSearch();
        // Runs once per created view, as needsInit is cleared before initializing.
        if(needsInit) {
            needsInit = false;
            initSurfaceView();
        }
        if(bookmarkController != null) bookmarkController.refreshIndicatorState();
        // An empty string makes onCartBadgeUpdate fetch the count from the badge URL instead of
        // using given JSON.
        onCartBadgeUpdate("");
        // Registering last means no bus event arrives before search, surface view and indicators
        // are ready.
        bus.register(this);
    }

    /**
     * Bookmark changes posted on the bus refresh the indicators, when they exist.
     */
    @com.squareup.otto.Subscribe
    public void onBookmarkEvent(BookmarksChangedEvent event) {
        if(bookmarkController != null){
            bookmarkController.refreshIndicatorState();
        }
    }

    /**
     * Forwards comment edits made elsewhere to the catalog engine for the given page and
     * annotation.
     */
    @com.squareup.otto.Subscribe
    public void onAnnotationCommentChangedEvent(AnnotationCommentChangedEvent event) {
        getXCore().updateAnnotationNoteText(event.getPageId(), event.getId(), event.getComment());
    }

    /**
     * Removes the annotation from the catalog engine for the given page and id.
     */
    @com.squareup.otto.Subscribe
    public void onAnnotationDeleteEvent(AnnotationDeleteEvent event) {
        getXCore().deleteAnnotation(event.getPageId(), event.getId());
    }

    /**
     * Unregisters first, mirroring onResume. The catalog callback hears about the pause only when
     * the host is not a CatalogActivity.
     */
    @Override
    public void onPause() {
        bus.unregister(this);
        if (!(requireActivity() instanceof CatalogActivity)) {
            getCatalogCallback().onPause(xCoreAppSettings.getCatalogIdentifier(), currentPage);
        }
        super.onPause();
    }

    /**
     * Builds the delegate chain and the catalog config, then starts the surface view. It is called
     * only from onResume while needsInit is set.
     */
    private void initSurfaceView() {

        // Falls back to Add2CartHandler.DEFAULT when the data bundle supplies no add-to-cart
        // handler.
        Add2CartHandler add2CartHandler = xCoreDataBundle.getXCoreAdd2CartHandler() != null ?
            xCoreDataBundle.getXCoreAdd2CartHandler() : Add2CartHandler.DEFAULT;

        // The default handler, built from this fragment and its collaborators, is wrapped in a
        // setup hook so that it is ordered with the supplied hooks.
        XCoreDelegateListenerSetupHook setupHook = new XCoreDelegateListenerSetupHook(getContext(), new XCoreDefaultHandler(
            XCoreAndroidUi.this,
            getCatalogCallback(),
            manager,
            xCoreTranslator,
            xCoreAppSettings,
            cartHandler,
            add2CartHandler
            ));

        // Works on a copy, so adding the setup hook leaves the hook set itself unchanged.
        List<XCoreDelegateListenerHook> hooks = new ArrayList<>(xCoreDelegateListenerHooks);

        hooks.add(setupHook);

        // Sorts ascending by getSortOrder. Collections.sort is stable, so hooks with equal order
        // keep the set's iteration order.
        Collections.sort(hooks, new Comparator<XCoreDelegateListenerHook>() {
            @Override
            public int compare(final XCoreDelegateListenerHook o1, final XCoreDelegateListenerHook o2) {
                return o1.getSortOrder().compareTo(o2.getSortOrder());
            }
        });
        // Let every hook, in sort order, attach itself to the delegate listener
        for(XCoreDelegateListenerHook hook : hooks){
            hook.init(xCoreDelegateListener);
        }

        // Config comes from the extenders, the last opened page id saved by onSaveInstanceState,
        // the settings and the PDF preference.
        CatalogConfigProvider catalogConfigProvider = new CatalogConfigProvider(
            xCoreCatalogConfigExtenders,
            xCoreAppSettings.getLastOpenedPageId(),
            xCoreAppSettings);

        catalogConfigProvider.setPdfPreferLevel(
            xCoreAppSettings.isPreferPdf()
        );


        // The surface view receives the display configuration, the catalog URL, the application
        // config and the delegate listener that the hooks just initialized.
        surfaceView.init(displayConfiguration, xCoreAppSettings.getCatalogURL(), catalogConfigProvider.provideCatalogConfig().getApplicationConfig(), xCoreDelegateListener);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Only logs a warning; nothing is released here.
        timber.log.Timber.w("Memory.onLowMemory");

    }

    @Override
    public void onDestroy() {
        // Destroys and drops the surface view, detaches the editor listener and disposes the
        // settings controller before the superclass teardown.
        if(surfaceView != null) {
            surfaceView.destroy();
            surfaceView = null;
        }
        if (queryInputField != null) {
            queryInputField.setOnEditorActionListener(null);
        }
        if (settingsController != null) {
            settingsController.dispose();
            settingsController = null;
        }

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Missing core data turns into an IllegalStateException, so saving fails rather than
        // writing a bundle that setupDependencies could not rebuild from.
        try {
            outState.putParcelable("BUNDLE_XCORE_XCOREDATA", xCoreDataBundle.getXCoreData());
        } catch (InvalidSettingException e) {
            timber.log.Timber.e(e, "Missing XCORDATA!!!");
            throw new IllegalStateException("No XCoreData available.");
        }
        // The callback, add-to-cart handler and config extension handler are saved next to the
        // core data for the rebuilt bundle.
        outState.putParcelable("BUNDLE_XCORE_CATALOGCALLBACK", xCoreDataBundle.getCatalogCallback());
        outState.putParcelable("BUNDLE_XCORE_XCOREADD2CARTHANDLER", xCoreDataBundle.getXCoreAdd2CartHandler());
        outState.putParcelable("BUNDLE_XCORE_XCORECATALOGCONFIGEXTENSIONHANDLER", xCoreDataBundle.getXCoreConfigExtensionHandler());


            // Persists the current page id in the settings, and initSurfaceView later passes it to
            // the config provider as the last opened page.
            if (currentPage != null) {
                xCoreAppSettings.setLastOpenedPageId(currentPage.pageId);
            }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDisplayedPagesChanged(IntArray visiblePageIndices) {

        // Stores the visible indices for changeArticleLinksForPageIndex and getCurrentPageIndices,
        // then tracks them.
        this.currentPageIndices = visiblePageIndices;


        trackPageEvent(currentPageIndices);

        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it there.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A pending annotation from setSelectedAnnotation is selected after the new pages
                // are shown and then cleared.
                if(selectedAnnotation != null){
                    getXCore().selectAnnotation(selectedAnnotation.getPageId(), selectedAnnotation.getId());
                    selectedAnnotation = null;
                }

            }

        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == Activity.RESULT_OK)  {
            if(requestCode == SELECT_PAGE_REQUEST_CODE) {
                String pageId = data.getStringExtra("resultKeyPageId");
                int pageIndex = data.getIntExtra("resultKeyPageIndex", -1);
                String catalogVersion = data.getStringExtra("resultKeyCatalogVersion");
                // For page selection an index wins over an id. A catalog version next to the index
                // marks a bookmark: index 7 with the current catalog version opens index 7, while
                // another version opens the returned page id instead.
                if(pageIndex >= 0) {
                    if(catalogVersion != null) {
                        handleBookmark(pageIndex, catalogVersion, pageId);
                    } else {
                        openPageByIndex(pageIndex);
                    }
                } else if (pageId != null) {
                    openPageById(pageId);
                }

            } else if(requestCode == SELECT_SEARCH_RESULT_REQUEST_CODE) {
                // A search result only carries an index, and -1 (missing) means nothing is opened.
                int pageIndex = data.getIntExtra("resultKeyPageIndex", -1);

                if (pageIndex >= 0) {
                    openPageByIndex(pageIndex);
                }
            }
            else if (requestCode == ARTICLEVIEW_REQUEST_CODE) {
                // The article view reports the page to return to under CURRENT_PAGE_ID, and that
                // page is opened by id.
                if (data.hasExtra("CURRENT_PAGE_ID")) {
                    String pageId = data.getStringExtra("CURRENT_PAGE_ID");

                    openPageById(pageId);
                }
            }
            else if (requestCode == CART_WEBVIEW_REQUEST_CODE || requestCode == CART_BROWSER_REQUEST_CODE) {
                // Returning from either cart screen fetches the badge count again from the badge
                // URL.
                onCartBadgeUpdate("");
            }
        }
    }


    @Override
    public void showPageWithIndex(int pageIndex){
        // On tablets the side panel is closed; on phones the search results are hidden before
        // navigating.
        if (isTablet) {
            closeSidePanel();
        } else {
            searchController.hideSearchResults();
        }
        openPageByIndex(pageIndex);
    }
    void openLink(String link) {
        if(link.startsWith("mailto:")){
            Uri mailto = Uri.parse(link);
            Intent mailIntent = new Intent(Intent.ACTION_VIEW);
            mailIntent.setData(mailto);

            startActivity(mailIntent);
        } else if(!link.startsWith("https://" ) && !link.startsWith("http://")) {
            //assume https://
            link = "https://" + link;
            Intent intentOpenLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intentOpenLink);
        } else {
            Intent intentOpenLink = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intentOpenLink);
        }
    }

    @Override
    public void showPageWithId(String pageId) {
        // Closes the side panel, if any, then navigates or defers through openPageById.
        closeSidePanel();
        openPageById(pageId);
    }

    /** Opens the page now, or remembers it as startup command until the catalog is initialized. */
    private void openPageById(final String pageId) {
        if(isInitialized) {
            surfaceView.showPageWithId(pageId);

        } else {
            startupCommand = new StartupCommand(pageId);
        }
    }

    /**
     * Call this only when a command is stored and isInitialized is true. The id then goes straight
     * to the surface view and the command is cleared.
     */
    public void consumeStartupCommand() {
        if(startupCommand.pageId != null){
            openPageById(startupCommand.pageId);
        }
        startupCommand = null;
    }

    @Override
    public void showPageWithName(String pageName) {
        // The name lookup ignores case. An unknown name shows the translated not-found toast
        // instead of navigating.
        Page page = findPageByName(pageName);
        if (page != null) {
            openPageByIndex(page.pageIndex);
        } else {
            Toast.makeText(requireActivity(), xCoreTranslator.translate("page_indicator_page_not_found"), Toast.LENGTH_SHORT).show();
        }
    }

    void showIllegalPageMessage() {
        // Shows the translated could-not-open-page text as a short toast.
        String message = xCoreTranslator.translate("common_message_could_not_open_page");
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Relative navigation goes straight to the surface view, without the isInitialized check that
     * openPageByIndex makes.
     */
    @Override
    public void showLastPage() {
        surfaceView.showLastPage();
    }
    @Override
    public void showPreviousPage() {
        surfaceView.showPreviousPage();
    }
    @Override
    public void showNextPage() {
        surfaceView.showNextPage();
    }
    @Override
    public void showFirstPage() {
        surfaceView.showFirstPage();
    }

    @Override
    public void addListener(PageChangeListener listener) {
        // ArrayList semantics: the same listener can be added twice, and removeListener drops only
        // its first occurrence.
        pageChangeListeners.add(listener);
    }
    @Override
    public void removeListener(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    @Override
    public void onSearchResultSelected(final SearchResultListItem item) {
        // A null item is ignored. Otherwise results, keyboard and focus are cleared before opening
        // the page by index.
        if (item != null) {
            searchController.hideSearchResults();
            if (getView() != null) {
                KeyboardUtils.hideKeyboard(getContext(), getView());
            }
            searchController.removeFocus();
            openPageByIndex(item.pageIndex);
        }
    }

    @Override
    public void onCartClicked() {

        //Only reload the Catalog Cart if we have a Cart
        if(cartHandler != null && !xCoreAppSettings.isCartOpenBrowser() && !xCoreAppSettings.isCartOpenWebview()) {
            // The reload event is posted before the cart fragment is shown.
            bus.post(new CartReloadEvent());
            if(isTablet){
                Fragment fragment = CartFragment.Companion.createInstance();
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                // On phones the cart replaces the container content with a back-stack entry, and
                // onCartSent pops it again.
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, CartFragment.Companion.createInstance(), "XCORE_CART_FRAGMENT");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
        else if (xCoreAppSettings.isCartOpenWebview() && getFragmentManager() != null) {
            // Both activity branches use request codes whose results refresh the cart badge.
            Intent intent = new Intent(requireActivity(), CartWebviewActivity.class);
            intent.putExtra("cartUri", xCoreAppSettings.getCartUri());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivityForResult(intent, CART_WEBVIEW_REQUEST_CODE);
        }
        else if (xCoreAppSettings.isCartEnabled()) {
            Intent intentOpenLink = new Intent(Intent.ACTION_VIEW, Uri.parse(xCoreAppSettings.getCartUri()));
            this.startActivityForResult(intentOpenLink, CART_BROWSER_REQUEST_CODE);
        }
        else
        {
            timber.log.Timber.w("onCartClicked() was clicked when no proper handler is defined.");
        }
    }

    @Override
    public void hidePageLabel() {
        // Does nothing on tablets, where no page label was looked up.
        if(pageLabel != null){
            pageLabel.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageLabel() {
        if (pageLabel != null) {
            // The label returns only while no child fragment is on the back stack, so it stays
            // hidden behind phone overlays.
            if (getChildFragmentManager().getBackStackEntryCount() <= 0) {
                pageLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSearchClicked(String searchTerm) {
        // Tablets open or update the search panel with the term. Phones only show the toolbar
        // search, and the term is not used there.
        if(isTablet) {
            Fragment fragment = createOrUpdateSearchSidePanelFragment(searchTerm);
            sidePanelController.showOrHideFragment(fragment, false);
        } else {
            searchController.showSearch();
        }
    }

    /**
     * Reuses a TOC fragment registered under its tag, or creates one with the entry for
     * currentPage highlighted. Tablets refresh the highlight on the panel. Phones hide the label,
     * close search, replace the container and push a back-stack entry that onBackPressed pops.
     */
    @Override
    public void onTableOfContentsClicked() {
        if(tocProvider.isTocAvailable()) {
            ArrayList<TocListItem> tocList = tocProvider.getTocList();
            int currentIndex = tocProvider.getTocIndexForPage(currentPage);
            TocFragment fragment;
            if(getChildFragmentManager().findFragmentByTag("xcore_toc_fragment")  instanceof TocFragment) {
                fragment = (TocFragment)getChildFragmentManager().findFragmentByTag("xcore_toc_fragment");
            } else {
                fragment = TocFragment.createInstance(xCoreAppSettings.getCatalogName(), pageList.size(),tocList, currentIndex);
            }
            if (isTablet) {
                fragment.setHighlightedIndex(currentIndex);
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "xcore_toc_fragment");
                ft.addToBackStack(null);
                ft.commit();

            }
        }
    }

    @Override
    public void onOverviewClicked() {
        if(pageList != null) {
            OverviewFragment fragment;
            if(getChildFragmentManager().findFragmentByTag("xcore_overview_fragment")  instanceof OverviewFragment) {
                fragment = (OverviewFragment)getChildFragmentManager().findFragmentByTag("xcore_overview_fragment");
            } else {
                // New overview items mark the current page by identity with currentPage; with
                // pages A, B, C and currentPage B, only the second item is marked. A reused
                // fragment keeps its earlier marking.
                ArrayList<OverviewItem> overviewList = new ArrayList<>(pageList.size());
                for (int i = 0; i < pageList.size(); ++i) {
                    final Page page = pageList.get(i);
                    overviewList.add(new OverviewItem(
                        page.getPageIndex(), page.getPageName(), page.getThumbUrl(), page == currentPage));
                }
                fragment = OverviewFragment.createInstance(xCoreAppSettings.getCatalogName(),overviewList);
            }

            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "xcore_overview_fragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    /**
     * The annotation manager receives the current page array before the list fragment is reused or
     * created.
     */
    @Override
    public void onAnnotationsClicked() {
        if (pageList != null) {
            manager.setPages(pageList.getArray());
        }
        AnnotationsFragment fragment;
        if(getChildFragmentManager().findFragmentByTag("xcore_annotations_fragment")  instanceof AnnotationsFragment) {
            fragment = (AnnotationsFragment)getChildFragmentManager().findFragmentByTag("xcore_annotations_fragment");
        } else {
            fragment = AnnotationsFragment.createInstance(xCoreAppSettings.getCatalogIdentifier(), pageList.getArray());
        }

        if(fragment != null) {
            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "xcore_annotations_fragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    public void onAdditionalContentClicked() {
        // Always uses the phone container and back stack, on tablets too. The content URL is read
        // from the engine only when a new fragment is created.
        AdditionalContentFragment fragment;
        if(getChildFragmentManager().findFragmentByTag("xcore_additionalcontent_fragment")  instanceof AdditionalContentFragment) {
            fragment = (AdditionalContentFragment)getChildFragmentManager().findFragmentByTag("xcore_additionalcontent_fragment");
        } else {
            String url =getXCore().getAdditionalContentUrl();
            fragment = AdditionalContentFragment.createInstance(url);
        }

        hidePageLabel();
        closeSearch();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.replace(R.id.xcore_fragment_container, fragment, "xcore_additionalcontent_fragment");
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public void onSettingsClicked() {
        // Same reuse-or-create and panel-or-container pattern as the other menu entries, using the
        // settings container tag.
        CatalogSettingContainerFragment fragment;
        if(getChildFragmentManager().findFragmentByTag("xcore_catalogsettingscontainer_fragment")  instanceof CatalogSettingContainerFragment) {
            fragment = (CatalogSettingContainerFragment)getChildFragmentManager().findFragmentByTag("xcore_catalogsettingscontainer_fragment");
        } else {
            fragment = CatalogSettingContainerFragment.createInstance();
        }

        if (isTablet) {
            sidePanelController.showOrHideFragment(fragment, false);
        } else {
            hidePageLabel();
            closeSearch();
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.xcore_fragment_container, fragment, "xcore_catalogsettingscontainer_fragment");
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    @Override
    public void onShareClicked() {

        // Share catalog within the app
        if (xCoreAppSettings.isSharingEnabled()) {

            String catalogName = xCoreAppSettings.getCatalogName();
            String catalogUrl  = xCoreAppSettings.getCatalogURL();
            String catalogId   = xCoreAppSettings.getCatalogIdentifier();
            String pageId      = currentPage.getPageId();
            int pageIndex      = currentPage.getPageIndex();
            ShareFragment fragment;
            if (getChildFragmentManager().findFragmentByTag("XCORE_SHARE_FRAGMENT")  instanceof ShareFragment) {
                fragment = (ShareFragment)getChildFragmentManager().findFragmentByTag("XCORE_SHARE_FRAGMENT");
            } else {
                fragment = ShareFragment.createInstance(xCoreAppSettings.isKioskEnabled());
            }
            fragment.setCatalogName(catalogName);
            fragment.setCatalogURL(catalogUrl, xCoreAppSettings);
            fragment.setCatalogId(catalogId);
            fragment.setPageID(pageId);
            fragment.setPageIndex(pageIndex);
            fragment.setPageAmount(pageList.size());

            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "XCORE_SHARE_FRAGMENT");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
        // Share a Play Store link to the app via an Intent to another app
        else {
            // Otherwise, a store link built from the package name replaces every %s in the
            // translated body. Html.fromHtml then reduces that body to plain text for EXTRA_TEXT
            // before the chooser opens.
            String playStoreUrl = "https://play.google.com/store/apps/details?id=" + requireActivity().getPackageName();
            String emailBodyStr = xCoreTranslator.translate("share_panel_email_composer_app_link_message_body");
            emailBodyStr = emailBodyStr.replace("%s", playStoreUrl);

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(emailBodyStr).toString());
            sharingIntent.setType("text/html");

            startActivity(Intent.createChooser(sharingIntent, xCoreTranslator.translate("share_action_panel_title")));
        }
    }

    @Override
    public void onBookmarksClicked() {
        // The index is the position of the current page's bookmark, or -1 when it has none, and it
        // is also set again on a reused fragment.
        int selectedIndex = getSelectedBookmarkIndex();


        if(bookmarkProvider != null) {
            BookmarkListFragment fragment;
            if(getChildFragmentManager().findFragmentByTag("xcore_bookmarklist_fragment")  instanceof BookmarkListFragment) {
                fragment = (BookmarkListFragment)getChildFragmentManager().findFragmentByTag("xcore_bookmarklist_fragment");
            } else {
                fragment = BookmarkListFragment.createInstance(selectedIndex);
            }
            fragment.setSelectedBookmarkIndex(selectedIndex);

            if(isTablet) {
                sidePanelController.showOrHideFragment(fragment, false);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "xcore_bookmarklist_fragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    public void onAdd2CartClicked(String leftOrRight) {
        if (add2CartListProvider != null) {

            // The left and right article lists are rebuilt from the visible pages before the list
            // opens, and the fragment learns which side was tapped.
            changeArticleLinksForPageIndex(currentPageIndices);
            Add2CartListFragment fragment;
            if (getChildFragmentManager().findFragmentByTag("xcore_add2cartlist_fragment") instanceof Add2CartListFragment) {
                fragment = (Add2CartListFragment)getChildFragmentManager().findFragmentByTag("xcore_add2cartlist_fragment");
            } else {
                fragment = Add2CartListFragment.createInstance();
            }
            fragment.setLeftOrRight(leftOrRight);


            if (isTablet) {
                sidePanelController.showOrHideFragment(fragment, true);
            } else {
                hidePageLabel();
                closeSearch();
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.xcore_fragment_container, fragment, "xcore_add2cartlist_fragment");
                ft.addToBackStack(null);
                ft.commit();
            }
        }
    }

    @Override
    public void onAnnotationsMarkerClicked() {
        // Marker and pencil differ only in the tool number written to the global config before
        // drawing is activated in mode 1.
        Application.getConfig().setAnnotationTool(2);
        getXCore().setDrawAnnotationsActive(1, true);
    }

    @Override
    public void onAnnotationsPencilClicked() {
        Application.getConfig().setAnnotationTool(1);
        getXCore().setDrawAnnotationsActive(1, true);
    }

    @Override
    public void onAnnotationsCommentClicked() {
        // The comment tool sets a note icon resource name and activates drawing in mode 2.
        Application.getConfig().setAnnotationSymbolResourceUrl("Annotation_Note_Icon");
        getXCore().setDrawAnnotationsActive(2, true);


    }

    @Override
    public void onAnnotationsSaveClicked() {
        // Saving and cancelling act on the engine's current drawing. Cancel also resets the
        // annotation indicator.
        getXCore().saveDrawAnnotation();

    }

    @Override
    public void onAnnotationsCancelClicked() {
        getXCore().cancelDrawAnnotation();
        annotationIndicator.onAnnotationsCancelClicked();
    }

    @Override
    public boolean onAnnotationsUndoClicked() {
        // Undo and redo return whether another step of the same kind remains possible after this
        // one.
        getXCore().undoLastAnnotationStroke();
        return getXCore().isAnnotationUndoPossible();
    }

    @Override
    public boolean onAnnotationsRedoClicked() {
        getXCore().redoLastAnnotationStroke();
        return getXCore().isAnnotationRedoPossible();
    }

    @Override
    public void onAnnotationsCommentDialog(AnnotationListItem item, boolean editMode) {
        // Existing comments open the dialog with the text filled in, because create is false.
        showAnnotationDialog(item, editMode, false);
    }

    @Override
    public void onAnnotationsInitViews(View addMarkerBtn, View addPencilBtn, View addCommentBtn, ImageView redoCommentBtn) {

        // Hands the engine, the side panel controller and the tool buttons to the annotation
        // indicator.
        annotationIndicator.initViews(getXCore(), sidePanelController, addMarkerBtn, addPencilBtn, addCommentBtn, redoCommentBtn);

    }

    @Override
    public void onPageSelected(OverviewItem item) {
        // On phones the overview sits in the container and is popped first. On tablets it is in
        // the side panel, which showPageWithIndex closes.
        if(getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof OverviewFragment) {
            onBackPressed();
        }
        showPageWithIndex(item.pageIndex);
    }

    /**
     * Starts the article view at the current page. A returned CURRENT_PAGE_ID is opened by
     * onActivityResult.
     */
    @Override
    public void onArticleviewClicked() {
        if(getXCore() != null) {
            Intent intent = new Intent(requireActivity(), ArticleViewActivity.class);
            intent.putExtra("SUMMARY_URL_JSON", getXCore().getArticleSummaryUrlJson());
            intent.putExtra("SUMMARY_URL_XML", getXCore().getArticleSummaryUrl());
            intent.putExtra("CURRENT_PAGE_ID",currentPage.getPageId());
            intent.putParcelableArrayListExtra("ARTICLE_LIST", summaryArticleList);
            intent.putExtra("XCORE_DATA_BUNDLE", xCoreDataBundle.getDataBundle());
            startActivityForResult(intent, ARTICLEVIEW_REQUEST_CODE);

        }


    }
    /**
     * Same as the article view button, except the target is an article id instead of the current
     * page id.
     */
    public void openArticleLink(String linkID) {
        if(getXCore() != null) {
            Intent intent = new Intent(requireActivity(), ArticleViewActivity.class);
            intent.putExtra("SUMMARY_URL_JSON", getXCore().getArticleSummaryUrlJson());
            intent.putExtra("SUMMARY_URL_XML", getXCore().getArticleSummaryUrl());
            intent.putExtra("CURRENT_ARTICLE_ID",linkID);
            intent.putParcelableArrayListExtra("ARTICLE_LIST", summaryArticleList);
            intent.putExtra("XCORE_DATA_BUNDLE", xCoreDataBundle.getDataBundle());
            startActivityForResult(intent, ARTICLEVIEW_REQUEST_CODE);

        }
    }


    @Override
    public void onTocItemSelected(TocListItem item) {
        // Like onPageSelected, but the TOC entry is opened by page id through showPageWithId.
        if(getChildFragmentManager().findFragmentById(R.id.xcore_fragment_container) instanceof TocFragment) {
            onBackPressed();
        }
        showPageWithId(item.pageId);
    }

    /**
     * Closes the topmost layer: active search, then the open side panel, then the child back
     * stack, then the parent back stack. It returns false only when nothing was closed, leaving
     * the back press to the caller.
     */
    public boolean onBackPressed() {
        if (searchController != null && searchController.isSearchActive()) {
            searchController.closeSearch();

            // Search results in content_container were added without a back-stack entry, so they
            // are removed explicitly.
            Fragment fragment = (Fragment)getChildFragmentManager().findFragmentById(R.id.content_container);
            if(fragment != null) {
                getChildFragmentManager().beginTransaction().remove(fragment).commit();
            }

            showPageLabel();
        } else if (sidePanelController != null && sidePanelController.panelIsOpen()) {
            sidePanelController.closePanel();
            if(getView() != null) {
                KeyboardUtils.hideKeyboard(getContext(), getView());
            }
        } else if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            // An immediate pop updates the back-stack count before showPageLabel checks it, so the
            // label can reappear as soon as the last overlay is gone.
            getChildFragmentManager().popBackStackImmediate();
            showPageLabel();
            ((androidx.appcompat.app.AppCompatActivity)requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else if (getFragmentManager().getBackStackEntryCount() > 0) {
            // Pops the parent fragment manager's back stack when this fragment has none of its
            // own.
            getFragmentManager().popBackStack();
            showPageLabel();
            ((androidx.appcompat.app.AppCompatActivity) requireActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        } else {
            return false;
        }
        return true;
    }


    public void closeSearch() {
        if(searchController != null){
            searchController.closeSearch();
        }
    }

    public void closeSidePanel() {
        if (sidePanelController != null) {
            sidePanelController.closePanel();
        }
    }

    public void handleParentTouch() {
        // Refreshes the bookmark indicators, closes any side panel and moves focus to the root
        // view and away from the page label.
        if (bookmarkController != null) {
            bookmarkController.refreshIndicatorState();
        }
        closeSidePanel();
        if (getView() != null) {
            getView().requestFocus();
        }
        if (pageLabel != null) {
            pageLabel.clearFocus();
        }
    }

    /**
     * Returns the list position of the first bookmark whose id equals the current page id.
     * Bookmarks for pages A, B, C with current page B give 1; no match gives -1.
     */
    private int getSelectedBookmarkIndex() {
        int index = -1;
        ArrayList<Bookmark> bookmarkList = getBookmarkList();
        for (int i=0; i<bookmarkList.size(); i++) {
            if (bookmarkList.get(i).bookmarkId.equals(currentPage.getPageId())) {
                index = i;
                break;
            }

        }
        return index;
    }

    /**
     * Copies the provider's bookmarks for this catalog into a new ArrayList.
     */
    private ArrayList<Bookmark> getBookmarkList() {
        List<Bookmark> bookmarks = bookmarkProvider.getBookmarks(xCoreAppSettings.getCatalogIdentifier());
        ArrayList<Bookmark> list = new ArrayList<>(bookmarks.size());
        list.addAll(bookmarks);
        return list;
    }

    /**
     * Wraps the page id deferred by openPageById.
     */
    class StartupCommand {
        String pageId;

        StartupCommand(String pageId) {
            this.pageId = pageId;
        }
    }

    public void handleAnnotation(String pageId) {
        // Closes the side panel, then opens or defers the annotation's page by id.
        closeSidePanel();
        openPageById(pageId);
    }

    public void handleInitialToc() {
        // One-shot: after showing the TOC, the setting is set to the string false.
        if (xCoreAppSettings.isInitialToc()) {
            onTableOfContentsClicked();
            xCoreAppSettings.setInitialToc("false");
        }
    }

    public void handleInitialSearch() {
        // Tablets open the search panel with the query. Phones show search and run it at once. The
        // query is cleared either way, so it runs at most once.
        if (StringUtils.isNotEmpty(xCoreAppSettings.getInitialSearchQuery())) {
            onSearchClicked(xCoreAppSettings.getInitialSearchQuery());
            if (!isTablet) {

                searchController.executeSearch(xCoreAppSettings.getInitialSearchQuery());
            }
        }
        xCoreAppSettings.setInitialSearchQuery("");
    }

    // Opens a selected bookmark; by index within the same catalog version, otherwise by its page id.
    public void handleBookmark(int pageIndex, String catalogVersion, String bookmarkId) {
        closeSidePanel();
        if (catalogVersion.equals(xCoreAppSettings.getCatalogVersion())) {
            openPageByIndex(pageIndex);
        } else {

            // A different catalog version without an id only closes the panel.
            if (bookmarkId != null) openPageById(bookmarkId);

        }
    }

    protected void setupMemoryDebugging() {
        // Verbose logs of max heap and memory class. The low-RAM flag is logged only on API 19
        // (KitKat) and higher.
        timber.log.Timber.v("Memory.maxMemory: %s",Long.toString(java.lang.Runtime.getRuntime().maxMemory()));

        ActivityManager am = (ActivityManager)requireActivity().getSystemService(Context.ACTIVITY_SERVICE);


        if(am!= null) {
            timber.log.Timber.v("Memory.memoryClass: %s",Integer.toString(am.getMemoryClass()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                timber.log.Timber.v("Memory.lowRamDevice: %b",am.isLowRamDevice());
            }
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCartBadgeUpdate(String json) {
        String cartContentCountUrl = xCoreAppSettings.getCartBadgeUri();

        // Non-empty JSON goes straight to the menu badge. With empty JSON and no connection or no
        // badge URL, nothing happens.
        if (!json.isEmpty()) {
            catalogMenuController.updateShoppingCartBadge(json);
        }
        else if (!ConnectivityUtils.isConnected(requireActivity()) || cartContentCountUrl.isEmpty()) {
            return;
        }

        // We have internet and a cart badge url
        else {
            // JavaScript and DOM storage are enabled for the count page. Each call installs a new
            // client and loads the URL again.
            cartBadgeHiddenWebview.getSettings().setJavaScriptEnabled(true);
            cartBadgeHiddenWebview.getSettings().setDomStorageEnabled(true);
            cartBadgeHiddenWebview.getSettings().setDefaultTextEncodingName("utf-8");
            cartBadgeHiddenWebview.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url){
                    cartBadgeHiddenWebview.evaluateJavascript("(function() { return document.documentElement.innerHTML; })();",
                        new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                // The count json ends either with }<pre> or with an encoded }\u003C/pre>
                                int index = s.indexOf("}<pre>");
                                if (index == -1)
                                {
                                    index = s.indexOf("}\\u003C/pre>");
                                }

                                // If the text holds count, an escaped quote, a colon, 12 and then
                                // }<pre>, indexOf(count)+8 lands on the 1 and index lands on the
                                // brace, so s becomes 12. The first count anywhere in the markup
                                // is used.
                                if (index != -1) {
                                    s = s.substring(s.indexOf("count") + 8, index); // skip the count key and its delimiters
                                    // Only text that parses as an integer reaches the badge. 12
                                    // passes, while 12.5 or words are logged and dropped.
                                    try {
                                        Integer.parseInt(s); // do not handle result. Test if parsable
                                        catalogMenuController.updateShoppingCartBadge(s);
                                    } catch(NumberFormatException e) {
                                        timber.log.Timber.e("Failed to parse cart badge json");
                                    }

                                }
                            }
                        });
                }
            });
            cartBadgeHiddenWebview.loadUrl(cartContentCountUrl);
        }
    }

    @Override
    public void onCartSent() {
        // Tablets close the cart panel. Phones pop the cart entry that onCartClicked pushed.
        if(isTablet) {
            closeSidePanel();
        } else {
           getChildFragmentManager().popBackStackImmediate();
        }
    }


    /**
     * Builds the comment dialog on the UI thread. With create false, the field starts with the
     * item's text.
     */
    void showAnnotationDialog(final AnnotationListItem item, final boolean editMode, final boolean create) {

        if (requireActivity() != null) {
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View promptsView = LayoutInflater.from(requireActivity()).inflate(R.layout.annotation_comment_input, null);
                    final EditText txtInput = (EditText) promptsView.findViewById(R.id.annotation_comment_input);
                    int disHorizontalMargin = requireActivity().getResources().getDimensionPixelSize(R.dimen.padding_dialog);

                    if (!create) {
                        txtInput.setText(String.valueOf(item.getText()));
                    }

                    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
                        new androidx.appcompat.app.AlertDialog.Builder(
                            requireActivity());
                    alertDialogBuilder
                        .setTitle(
                            xCoreTranslator.translate("bookmarks_comment_composer_title"))

                        .setPositiveButton(
                            xCoreTranslator.translate("bookmarks_comment_composer_add_button"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                // Save writes the text to the item, the engine and the annotation
                                // manager, then refreshes the comment view.
                                item.setText(String.valueOf(txtInput.getText()));
                                getXCore().updateAnnotationNoteText(item.getPageId(), item.getId(), String.valueOf(txtInput.getText()));
                                manager.saveAnnotation(item, xCoreAppSettings.getCatalogIdentifier(), item.getPageId());
                                dialog.dismiss();
                                catalogMenuController.callOnClickCommentView();

                                }
                            })
                        .setNegativeButton(
                            xCoreTranslator.translate("bookmarks_comment_composer_cancel_button"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // Cancel deletes the annotation from the engine and the
                                    // manager unless it was opened for editing, so an unsaved new
                                    // comment is discarded.
                                    if (!editMode) {
                                        getXCore().deleteAnnotation(item.getPageId(), item.getId());
                                        manager.deleteAnnotation(item, xCoreAppSettings.getCatalogIdentifier(), true);
                                    }
                                    dialog.dismiss();
                                    catalogMenuController.callOnClickCommentView();
                                }
                            });
                    androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

                    if (alertDialog != null) {
                        // New comments open with the soft keyboard visible. The view gets
                        // horizontal margins from padding_dialog.
                        if (!editMode) {
                            if(alertDialog.getWindow() != null) {
                                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            }
                        }
                        alertDialog.setView(promptsView, disHorizontalMargin, 0, disHorizontalMargin, 0);
                        alertDialog.show();
                    }
                }
            });
        }
    }

    @Override
    public void onPageListChanged(PageArray mPageList) {

    }

    /**
     * Sorts article numbers from page links into left and right lists. A single page at index 0
     * goes left, a single page at any other index goes right, and with two pages the first goes
     * left and the second right. Three or more pages add nothing. Empty or missing numbers are
     * skipped.
     */
    public void changeArticleLinksForPageIndex(IntArray indexArray){

        if (indexArray == null) return;

        Map<Integer, ArrayList<String>> add2CartList = new HashMap<>();
        ArrayList<String> leftList = new ArrayList<>();
        ArrayList<String> rightList = new ArrayList<>();

        for(int i = 0; i < indexArray.size(); ++i) {
            LinkArray links = getXCore().getPageLinks(indexArray.get(i));
            if(links != null) {
                if (links.size() > 0) {
                    for (int j = 0; j < links.size(); ++j) {
                        String artNr = links.get(j).get("art_nr");
                        if(artNr != null) {

                            if (!artNr.isEmpty()) {
                                if (i == 0 && indexArray.size() == 1) {
                                    if (indexArray.get(i) == 0) {
                                        leftList.add(artNr);
                                    } else {
                                        rightList.add(artNr);

                                    }

                                } else if (indexArray.size() == 2) {
                                    if (i == 0) {
                                        leftList.add(artNr);
                                    } else {
                                        rightList.add(artNr);

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Keys are 0 for left and 1 for right, and both lists are handed over even when empty.
        add2CartList.put(0, leftList);

        add2CartList.put(1, rightList);
        add2CartListProvider.setAdd2CartEntries(add2CartList);
    }

    /**
     * The list is passed to the article view activity on its next start.
     */
    public void setSummaryArticleList(ArrayList<SummaryArticle> summaryArticleList) {
        this.summaryArticleList = summaryArticleList;
    }

    /**
     * These four methods let the search controller use the toolbar search bar, content_container
     * for results, the child fragment manager and the input field.
     */
    @Override
    public View provideComponentView() {
        return searchBar;
    }

    @Override
    public int provideFragmentContainerResId() {
        return R.id.content_container;
    }

    @Override
    public androidx.fragment.app.FragmentManager provideFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public EditText provideQueryInputField() {
        return queryInputField;

    }

    /**
     * Takes effect on the next onDisplayedPagesChanged, which selects the annotation once.
     */
    public void setSelectedAnnotation(AnnotationListItem selectedAnnotation) {
        this.selectedAnnotation = selectedAnnotation;
    }

    /**
     * Hides the loading overlay if the view and the overlay exist.
     */
    public void disableLoadingOverlay() {
        if(getView() != null) {
            View view = getView().findViewById(R.id.catalog_loading_overlay);
            if(view != null){
                view.setVisibility(View.GONE);
            }
        }
    }

    public Bus getBus() {
        return bus;
    }

    /**
     * Comes from the data bundle, and onSaveInstanceState saves it too.
     */
    public BlaetterkatalogCallback getCatalogCallback() {
        return xCoreDataBundle.getCatalogCallback();
    }

    public String getCatalogUrl() {
        return xCoreAppSettings.getCatalogURL();
    }

    public String getCatalogIdentifier() {
        return xCoreAppSettings.getCatalogIdentifier();
    }

    public String getCatalogName() {
        return xCoreAppSettings.getCatalogName();
    }

    /**
     * Null until the surface view first reports the visible pages.
     */
    public IntArray getCurrentPageIndices() {

        return currentPageIndices;
    }
}
