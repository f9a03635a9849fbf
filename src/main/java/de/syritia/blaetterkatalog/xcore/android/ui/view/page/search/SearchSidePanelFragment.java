package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.android.codebase.app.util.KeyboardUtils;
import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

/**
 * Search in the side panel (tablet): a query field above the progress, result or error view of the search.
 */
public class SearchSidePanelFragment extends DaggerFragment implements SearchUiProvider {

    private static final String KEY_SEARCH_TERM = "searchTerm";

    XCoreTranslator xCoreTranslator;

    SearchController searchController;

    private View searchComponent;

    private EditText queryInputField;

    /**
     * @param searchTerm        term to search for when the panel opens, or null
     * @param appendSearchQuery whether the query is appended to the search url (the search controller applies it)
     */
    public static SearchSidePanelFragment createInstance(String searchTerm, boolean appendSearchQuery) {
        SearchSidePanelFragment fragment = new SearchSidePanelFragment();

        Bundle args = new Bundle();
        args.putString(KEY_SEARCH_TERM, searchTerm);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_side_panel_fragment, container, false);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        View header = view.findViewById(R.id.side_panel_header);
        header.setVisibility(View.VISIBLE);
        TextView label = header.findViewById(R.id.side_panel_header_label);
        label.setText(xCoreTranslator.translate("search_panel_title"));

        searchComponent = view.findViewById(R.id.search_input_component);
        searchComponent.findViewById(R.id.search_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchController != null) {
                    searchController.clear();
                }
            }
        });

        queryInputField = searchComponent.findViewById(R.id.search_query_input);
        queryInputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH && searchController != null) {
                    String queryStr = searchController.sanitizeSearchTermForGETRequest(queryInputField.getText().toString());
                    if (!TextUtils.isEmpty(queryStr)) {
                        queryInputField.clearFocus();
                        searchController.executeSearch(queryStr);
                    }
                    KeyboardUtils.hideKeyboard(getContext(), queryInputField);
                    handled = true;
                }
                return handled;
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (searchController != null) {
            searchController.setSearchUiProvider(this);
            if (savedInstanceState == null) {
                setSearchQuery(requireArguments().getString(KEY_SEARCH_TERM));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        queryInputField = null;
        searchComponent = null;

        // The views of this panel are gone: the search goes back to the hosting fragment's views.
        if (searchController != null && getParentFragment() instanceof SearchUiProvider) {
            searchController.setSearchUiProvider((SearchUiProvider) getParentFragment());
        }
    }

    public void setSearchController(SearchController searchController) {
        this.searchController = searchController;
    }

    /**
     * Searches for the given term, or only focuses the query field when there is none.
     */
    public void setSearchQuery(String searchTerm) {
        requireArguments().putString(KEY_SEARCH_TERM, searchTerm);
        if (queryInputField != null && searchController != null) {
            if (!TextUtils.isEmpty(searchTerm)) {
                searchController.executeSearch(searchTerm);
            } else {
                searchController.showSearch();
            }
        }
    }

    @Override
    public EditText provideQueryInputField() {
        return queryInputField;
    }

    @Override
    public View provideComponentView() {
        return searchComponent;
    }

    @Override
    public FragmentManager provideFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public int provideFragmentContainerResId() {
        return R.id.search_result_container;
    }

    @Override
    public void showPageLabel() {
        // The side panel has no page label of its own; the page navigator stays visible.
    }

    @Override
    public void hidePageLabel() {
        // The side panel has no page label of its own; the page navigator stays visible.
    }
}
