package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import dagger.android.AndroidInjector;
import dagger.android.support.DaggerAppCompatActivity;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseManager;

/**
 * Shows the results of a search over all editions on phones: the search intent's query
 * ({@link SearchManager#QUERY}) goes to a {@link GlobalSearchFragment}.
 */
public class GlobalSearchActivity extends DaggerAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);

        String query = readQuery(getIntent());

        Toolbar toolbar = findViewById(R.id.global_search_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(query);
        }

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.global_search_container, GlobalSearchFragment.newInstance(query))
                    .commit();
        }
    }

    private static String readQuery(Intent intent) {
        return intent != null ? intent.getStringExtra(SearchManager.QUERY) : null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The activity's injector; its builder takes the purchase manager that the result list uses for editions still to buy.
     */
    public interface Subcomponent extends AndroidInjector<GlobalSearchActivity> {
        abstract class Builder extends AndroidInjector.Builder<GlobalSearchActivity> {
            public abstract Builder purchaseManager(PurchaseManager purchaseManager);
        }
    }
}
