/*
 * Shows a list of search hits in a single fragment and reports the chosen page back to the
 * activity that started it for a result. A caller builds the launch intent with createStartIntent.
 * onCreate reads the same extras back and hands them to a SearchResultFragment, which calls
 * onSearchResultSelected through the listener interface. Picking a hit finishes with RESULT_OK and
 * the page index under RESULT_KEY_PAGE_INDEX, while the toolbar up button finishes with
 * RESULT_CANCELED.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import de.syritia.blaetterkatalog.xcore.android.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchResultFragment.OnSearchResultSelectedListener {

    /**
     * Extra key under which the selected page index is returned; callers read it from the result
     * intent after RESULT_OK.
     */
    public static final String RESULT_KEY_PAGE_INDEX = "resultKeyPageIndex";

    private static final String KEY_HEADLINE = "keyHeadline";
    private static final String KEY_SEARCH_RESULTS = "keySearchResults";
    private static final String KEY_SEARCH_HITS = "keySearchHits";

    /**
     * Looks the fragment up by tag first, so after a configuration change the restored fragment is
     * kept and no second copy is put into the container.
     */
    private void attachFragmentIfNotExists(String headline, int hits, ArrayList<SearchResultListItem> results) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("resultFragment");
        if (fragment == null) {
            fragment = SearchResultFragment.createInstance(headline, hits, results);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, "resultFragment")
                    .commit();
        }
    }

    /**
     * The three extras written here are the ones onCreate reads back; there the hit count falls
     * back to 0 when it is absent.
     */
    public static Intent createStartIntent(Context context, String headline, int hitsPerPage, ArrayList<SearchResultListItem> results) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_HEADLINE, headline);
        intent.putExtra(KEY_SEARCH_HITS, hitsPerPage);
        intent.putParcelableArrayListExtra(KEY_SEARCH_RESULTS, results);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.single_fragment_activity);

        Toolbar toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
        }

        attachFragmentIfNotExists(
                getIntent().getStringExtra(KEY_HEADLINE),
                getIntent().getIntExtra(KEY_SEARCH_HITS, 0),
                getIntent().getParcelableArrayListExtra(KEY_SEARCH_RESULTS)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only resultItem.pageIndex goes back to the caller, and the activity closes right after
     * setting the result.
     */
    @Override
    public void onSearchResultSelected(SearchResultListItem resultItem) {
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_PAGE_INDEX, resultItem.pageIndex);
        setResult(RESULT_OK, intent);
        finish();
    }
}
