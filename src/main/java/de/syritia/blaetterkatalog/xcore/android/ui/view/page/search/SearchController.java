/*
 * Drives the in-page search UI: it shows and hides the search component, fills the query field,
 * swaps progress, result and error fragments into a container, and forwards queries to a
 * SearchQueryProcessor. The host sets a SearchUiProvider and calls init before searching; without
 * init, executeSearch shows the progress fragment but never sends a query. Results come back
 * through handleSearchResult, which turns SearchResult pages into SearchResultListItem rows for a
 * SearchResultFragment or shows the error fragment. The last result is kept so startSearchInput
 * can show it again until clear or closeSearch drops it.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.util.DisplayUtils;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.EventTracker;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingEvent;
import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.android.codebase.app.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreAppSettings;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDataBundle;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPageArray;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;

import timber.log.Timber;

public class SearchController {

    private final Context context;
    private final XCoreAppSettings xCoreAppSettings;
    private final XCoreTranslator xCoreTranslator;

    /**
     * Supplies the views, fragment manager and container id; it stays null until
     * setSearchUiProvider is called, and many methods check for that.
     */
    @Nullable
    private SearchUiProvider searchUiProvider;
    /**
     * Set true by startSearchInput and back to false only by closeSearch; read through
     * isSearchActive.
     */
    private boolean searchIsActive;
    /**
     * Last result passed to handleSearchResult, kept so startSearchInput can render it again;
     * clear and closeSearch reset it to null.
     */
    private SearchResult searchResult;

    /**
     * These three are set together by init; isCatalogOnline decides whether executeSearch checks
     * for a network first.
     */
    private boolean isCatalogOnline;
    private SearchQueryProcessor searchQueryProcessor;
    private XCoreDataBundle xCoreDataBundle;

    public SearchController(Context context, XCoreAppSettings xCoreAppSettings, XCoreTranslator xCoreTranslator) {
        this.context = context;
        this.xCoreAppSettings = xCoreAppSettings;
        this.xCoreTranslator = xCoreTranslator;
    }

    private void cancelSearch() {
        if (searchQueryProcessor != null) {
            searchQueryProcessor.cancelSearch();
        }
    }

    /**
     * Reverses the form encoding of sanitizeSearchTermForGETRequest for display, so red+shoes
     * becomes red shoes. Null or empty input gives an empty string, and if UTF-8 is reported as
     * unsupported the result also stays empty.
     */
    private String decodeQuery(String query) {
        if (StringUtils.isEmpty(query)) {
            return "";
        }
        String decoded = "";

        try {
            decoded = URLDecoder.decode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.w("Can't encode search term.");
        }
        return decoded;
    }

    /**
     * Swaps the query value in the configured search URL. The lazy match stops before the next
     * ampersand, so ...query=old&page=2 becomes ...query=new&page=2, while a query parameter at
     * the very end has no ampersand after it and is left unchanged. Returns null when no search
     * URL is configured.
     */
    private String editQueryInSearchUrl(String query) {
        return xCoreAppSettings.getSearchURL() != null ? xCoreAppSettings.getSearchURL().replaceAll("query=.*?(?=&)", "query=" + query) : null;
    }

    /**
     * Prefers the context itself when it is an Activity, otherwise asks the application for its
     * current activity; any other context yields null.
     */
    @Nullable
    private Activity getActivity() {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof BaseApplication) {
            activity = ((BaseApplication) context).getCurrentActivity();
        }
        return activity;
    }

    /**
     * Builds but does not commit a transaction that removes whichever of the error, progress and
     * result fragments exist, so callers can add more steps before committing. Returns null when
     * there is no provider or fragment manager.
     */
    private FragmentTransaction removeChildFragments() {
        FragmentTransaction transaction = null;
        if (searchUiProvider != null && searchUiProvider.provideFragmentManager() != null) {
            FragmentManager fragmentManager = searchUiProvider.provideFragmentManager();
            transaction = fragmentManager.beginTransaction();
            Fragment errorFragment = fragmentManager.findFragmentByTag("searchResultErrorFragment");
            if (errorFragment != null) {
                transaction.remove(errorFragment);
            }
            Fragment progressFragment = fragmentManager.findFragmentByTag("searchProgressFragment");
            if (progressFragment != null) {
                transaction.remove(progressFragment);
            }
            Fragment resultFragment = fragmentManager.findFragmentByTag("searchResultFragment");
            if (resultFragment != null) {
                transaction.remove(resultFragment);
            }
        }
        return transaction;
    }

    /**
     * Gives the query field focus with a search action key and forces the soft keyboard open.
     */
    private void setFocus() {
        if (searchUiProvider != null) {
            final EditText editText = searchUiProvider.provideQueryInputField();
            if (editText != null) {
                editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                editText.setSelectAllOnFocus(true);

                if (context != null) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        }
    }

    /**
     * Replaces whatever is in the provider's container with the error fragment; the provider must
     * already be set.
     */
    private void showEmptySearchResults() {
        SearchResultErrorFragment fragment = new SearchResultErrorFragment();
        searchUiProvider
                .provideFragmentManager()
                .beginTransaction()
                .replace(searchUiProvider.provideFragmentContainerResId(), fragment, "searchResultErrorFragment")
                .commit();
    }

    /**
     * The catalog name becomes the fragment's headline, and hitsPerPage is the total that
     * handleSearchResult summed over all pages.
     */
    private void viewSearchResults(ArrayList<SearchResultListItem> searchResultList, int hitsPerPage) {
        SearchResultFragment searchResultFragment = SearchResultFragment.createInstance(
                xCoreAppSettings.getCatalogName(),
                hitsPerPage,
                searchResultList
        );
        searchUiProvider
                .provideFragmentManager()
                .beginTransaction()
                .replace(searchUiProvider.provideFragmentContainerResId(), searchResultFragment, "searchResultFragment")
                .commit();
    }

    /**
     * Resets for a new query while leaving search active. It empties the field, removes child
     * fragments, forgets the stored initial query and the cached result, refocuses the input and
     * cancels any running search.
     */
    public void clear() {
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            searchUiProvider.provideQueryInputField().setText("");
        }

        FragmentTransaction transaction = removeChildFragments();
        if (transaction != null) {
            transaction.commit();
        }

        // The stored initial query is cleared only after init has supplied a data bundle, which is
        // the same condition under which executeSearch stores it.
        if (xCoreDataBundle != null) {
            xCoreAppSettings.setInitialSearchQuery("");
        }
        searchResult = null;
        setFocus();
        hideSearchResults();
        cancelSearch();
    }

    /**
     * Unlike clear, this also hides the component view and keyboard and marks search inactive, and
     * it leaves startSearchInput no cached result to replay.
     */
    public void closeSearch() {
        removeFocus();
        cancelSearch();
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            searchUiProvider.provideQueryInputField().setText("");
            if (searchUiProvider.provideComponentView() != null) {
                searchUiProvider.provideComponentView().setVisibility(View.GONE);
                KeyboardUtils.hideKeyboardFromView(context, searchUiProvider.provideComponentView().getRootView());
            }
        }
        searchResult = null;
        hideSearchResults();
        searchIsActive = false;
    }

    /**
     * The query is decoded only for display in the input field; the value that is stored, tracked
     * and sent is the query as given.
     */
    public void executeSearch(String query) {

        // Offline catalogs skip this check; an online catalog without network only shows a
        // translated toast and changes nothing else.
        if (this.isCatalogOnline && !NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, xCoreTranslator.translate("download_error_no_internet"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (searchUiProvider != null) {

            if (searchUiProvider.provideQueryInputField() != null) {
                searchUiProvider.provideQueryInputField().setText(decodeQuery(query));
            }

            FragmentManager fragmentManager = searchUiProvider.provideFragmentManager();
            // On tablets the old fragments are removed and the progress fragment is added in a
            // single transaction within the provider's container. On phones the progress fragment
            // replaces the content of R.id.content_container through the same fragment manager
            // instead.
            if (DisplayUtils.isTablet(context)) {
                FragmentTransaction transaction = removeChildFragments();
                if (transaction != null) {
                    transaction
                            .replace(searchUiProvider.provideFragmentContainerResId(), new SearchProgressFragment(), "searchProgressFragment")
                            .commit();
                }
            } else {
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.content_container, new SearchProgressFragment(), "searchProgressFragment")
                        .commit();
            }

            // Without init the progress fragment stays up and no query is sent. Tracking
            // additionally needs a current activity and enabled Firebase tracking.
            if (searchQueryProcessor != null && xCoreDataBundle != null) {
                xCoreAppSettings.setInitialSearchQuery(query);
                if (getActivity() != null && xCoreAppSettings.isFirebaseTrackingEnabled()) {
                    EventTracker eventTracker = new EventTracker(getActivity(), TrackingEvent.BKEvent);
                    eventTracker.putString("eventName", "bksearch");
                    eventTracker.putString("groupId", xCoreAppSettings.getFirstActiveGroupId());
                    eventTracker.putString("editionId", xCoreAppSettings.getCatalogIdentifier());
                    eventTracker.putString("editionName", xCoreAppSettings.getCatalogName());
                    eventTracker.putString("date", "");
                    eventTracker.putString("query", query);
                    eventTracker.track();
                }
                // The processor receives the raw query, the settings URL with the query swapped in
                // (which may be null), and whether to append the query.
                searchQueryProcessor.doSearch(query, editQueryInSearchUrl(query), xCoreAppSettings.isAppendSearchQuery());
            }
        }
    }

    /**
     * Example: pages with 3 and 2 hits give two rows and a total of 5, and a null page or a page
     * without a page entry is skipped and its hits are not counted. A null result, or one without
     * result pages, shows the error fragment instead; an empty page list still shows the result
     * fragment with no rows.
     */
    public void handleSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
        ArrayList<SearchResultListItem> searchResultList = new ArrayList<>();
        int hitsPerPage = 0;
        if (searchResult != null && searchResult.getResultPages() != null) {
            Timber.d("search result code %d", searchResult.getResultCode());
            SearchResultPageArray searchResultPageArray = searchResult.getResultPages();
            for (SearchResultPage searchResultPage : searchResultPageArray.getSearchResultPageArrayList()) {
                if (searchResultPage == null || searchResultPage.getPage() == null) {
                    continue;
                }
                hitsPerPage += searchResultPage.getHitsPerPage();
                searchResultList.add(new SearchResultListItem(
                        searchResultPage.getPage().getPageIndex(),
                        searchResultPage.getPage().getPageName(),
                        searchResultPage.getPage().getThumbUrl(),
                        searchResultPage.getHitsPerPage(),
                        searchResultPage.getHtmlText())
                );
            }

            viewSearchResults(searchResultList, hitsPerPage);
        } else {
            if (searchResult != null) {
                Timber.w("handle search error code %d", searchResult.getResultCode());
            }
            showEmptySearchResults();
        }
    }

    /**
     * Restores the page label. A SearchSidePanelFragment provider keeps its component view
     * visible, while any other provider's view is hidden.
     */
    public void hideSearch() {
        if (searchUiProvider != null) {
            searchUiProvider.showPageLabel();
            if (!(searchUiProvider instanceof SearchSidePanelFragment)) {
                if (searchUiProvider.provideComponentView() != null) {
                    searchUiProvider.provideComponentView().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The container's fragment is removed, the search hidden and the keyboard dismissed only when
     * the container holds a fragment; an empty container leaves everything as it is. The provider
     * must be set.
     */
    public void hideSearchResults() {
        Fragment currentContainerFragment = searchUiProvider
                .provideFragmentManager()
                .findFragmentById(searchUiProvider.provideFragmentContainerResId());
        if (currentContainerFragment != null) {
            searchUiProvider.provideFragmentManager()
                    .beginTransaction()
                    .remove(currentContainerFragment)
                    .commit();
            hideSearch();
            if (getActivity() != null) {
                KeyboardUtils.hideKeyboard(getActivity());
            }
        }
    }

    /**
     * Must run before executeSearch can send queries or store the initial query; calling it again
     * replaces all three values.
     */
    public void init(XCoreDataBundle xCoreDataBundle, boolean isCatalogOnline, SearchQueryProcessor searchQueryProcessor) {
        this.xCoreDataBundle = xCoreDataBundle;
        this.isCatalogOnline = isCatalogOnline;
        this.searchQueryProcessor = searchQueryProcessor;
    }

    public boolean isSearchActive() {
        return searchIsActive;
    }

    public void removeFocus() {
        if (searchUiProvider != null && searchUiProvider.provideQueryInputField() != null) {
            searchUiProvider.provideQueryInputField().setFocusable(false);
        }
    }

    /**
     * Trims and form-encodes the term for a query string, so "  red shoes " becomes red+shoes, and
     * null is treated as empty. If UTF-8 encoding fails, the trimmed text is returned unencoded.
     */
    public String sanitizeSearchTermForGETRequest(String searchTerm) {
        if (searchTerm == null) {
            searchTerm = "";
        }
        String sanitized = searchTerm.trim();
        try {
            sanitized = URLEncoder.encode(sanitized, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Timber.w("Can't encode search term.");
        }
        return sanitized;
    }

    public void setSearchUiProvider(SearchUiProvider searchUiProvider) {
        this.searchUiProvider = searchUiProvider;
    }

    /**
     * Shows the search component and enters input mode; unlike hideSearch, it uses the provider
     * without a null check, so the provider must be set first.
     */
    public void showSearch() {
        searchUiProvider.hidePageLabel();
        if (searchUiProvider.provideComponentView() != null) {
            searchUiProvider.provideComponentView().setVisibility(View.VISIBLE);
        }
        startSearchInput();
    }

    /**
     * Replays the cached result, so reopening after hideSearch shows the previous hits without
     * sending a new query.
     */
    public void startSearchInput() {
        searchIsActive = true;
        setFocus();
        if (searchResult != null) {
            handleSearchResult(searchResult);
        }
    }
}
