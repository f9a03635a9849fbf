package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dagger.android.support.DaggerFragment;

import de.syritia.blaetterkatalog.xcore.android.R;
import de.syritia.blaetterkatalog.xcore.android.XCoreTranslator;

import java.util.ArrayList;

/**
 * Lists the pages a search found; selecting one notifies the listener.
 */
public class SearchResultFragment extends DaggerFragment {

    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_HITS = "hits";
    private static final String KEY_RESULTS = "results";

    XCoreTranslator xCoreTranslator;

    OnSearchResultSelectedListener listener;

    private SearchResultAdapter adapter;

    public interface OnSearchResultSelectedListener {
        void onSearchResultSelected(SearchResultListItem item);
    }

    public static SearchResultFragment createInstance(String headline, int hits, ArrayList<SearchResultListItem> results) {
        SearchResultFragment fragment = new SearchResultFragment();

        Bundle args = new Bundle();
        args.putString(KEY_HEADLINE, headline);
        args.putInt(KEY_HITS, hits);
        args.putParcelableArrayList(KEY_RESULTS, results);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_result_fragment, container, false);

        Bundle args = requireArguments();
        ArrayList<SearchResultListItem> results = args.getParcelableArrayList(KEY_RESULTS);
        if (results == null) {
            results = new ArrayList<>();
        }

        TextView headline = view.findViewById(R.id.search_result_headline);
        headline.setText(args.getString(KEY_HEADLINE));

        TextView summary = view.findViewById(R.id.search_result_summary);
        summary.setText(args.getInt(KEY_HITS) + " " + xCoreTranslator.translate("search_panel_substring_hits_on")
                + " " + results.size() + " " + xCoreTranslator.translate("search_panel_substring_pages"));

        RecyclerView listView = view.findViewById(R.id.search_result_list);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchResultAdapter(results, new SearchResultAdapter.ResultListener() {
            @Override
            public void onSelect(SearchResultListItem resultItem) {
                if (listener != null) {
                    listener.onSearchResultSelected(resultItem);
                }
            }
        }, xCoreTranslator);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDestroyView() {
        if (adapter != null && adapter.picasso != null) {
            adapter.picasso.shutdown();
        }
        adapter = null;
        super.onDestroyView();
    }
}
