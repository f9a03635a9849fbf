package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.app.Activity;
import android.app.SearchManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.security.SecurityService;

import dagger.android.support.DaggerAppCompatDialogFragment;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCallback;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchRequest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchResponse;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.impl.SearchParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Searches all editions for a query and lists the editions with hits; a tap on one opens it at the search.
 * Shown as a dialog on tablets and inside {@link GlobalSearchActivity} on phones. The query comes as the
 * argument {@link SearchManager#QUERY}.
 */
public class GlobalSearchFragment extends DaggerAppCompatDialogFragment implements SearchCallback {

    CatalogSession localizer;
    ElementRepository elementRepository;
    SecurityService securityService;
    Settings settings;
    ShelfTitleResolver titleResolver;
    File storageDirectory;
    PurchaseView purchaseView;
    Boolean bkboModeEnabled;
    String bookmarksName;
    String bookmarksOwner;
    SearchExecutor searchExecutor;
    SearchRequest searchRequest;

    private String query;
    private GlobalSearchAdapter adapter;
    private RecyclerView resultList;
    private TextView emptyView;
    private ProgressBar progressView;

    public static GlobalSearchFragment newInstance(String query) {
        GlobalSearchFragment fragment = new GlobalSearchFragment();
        Bundle args = new Bundle();
        args.putString(SearchManager.QUERY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            query = getArguments().getString(SearchManager.QUERY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_search_fragment, container, false);
        resultList = view.findViewById(R.id.global_search_results);
        emptyView = view.findViewById(R.id.global_search_empty);
        progressView = view.findViewById(R.id.global_search_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getDialog() != null) {
            getDialog().setTitle(query);
        }
        adapter = new GlobalSearchAdapter(requireActivity(), query, localizer, elementRepository, securityService, settings,
                titleResolver, storageDirectory, purchaseView, bkboModeEnabled, bookmarksName, bookmarksOwner);
        resultList.setLayoutManager(new LinearLayoutManager(requireContext()));
        resultList.setAdapter(adapter);
        search();
    }

    private void search() {
        if (searchRequest == null || query == null || query.trim().isEmpty()) {
            showResults(new ArrayList<SearchCatalog>());
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        SearchRequest request = searchRequest.newBuilder()
                .addParam(SearchParam.create("query", query.trim(), false))
                .getRequest();
        searchExecutor.execute(request, this, false, settings);
    }

    private void showResults(List<SearchCatalog> catalogs) {
        if (getView() == null) {
            return;
        }
        progressView.setVisibility(View.GONE);
        adapter.setItems(catalogs);
        if (catalogs.isEmpty()) {
            emptyView.setText(localizer.getStringLookup().getText(R.string.global_search_no_results));
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(final SearchResponse result) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<SearchCatalog> catalogs = result != null && result.getCatalogs() != null ? result.getCatalogs() : new ArrayList<SearchCatalog>();
                showResults(catalogs);
            }
        });
    }

    @Override
    public void onError(SearchRequest request, Throwable failure, int responseCode) {
        Timber.w(failure, "Global search failed (response code %d).", responseCode);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showResults(new ArrayList<SearchCatalog>());
            }
        });
    }
}
