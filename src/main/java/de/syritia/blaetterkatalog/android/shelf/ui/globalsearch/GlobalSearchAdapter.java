/*
 * Feeds a list of search-result catalogs into a RecyclerView. The constructor stores the query,
 * session, repository, login service, settings, title resolver, directory, purchase view, mode
 * flag and bookmark names only so onCreateViewHolder can hand them unchanged to each new
 * GlobalSearchViewHolder; the adapter itself reads none of them. setItems swaps in a new result
 * list and triggers a full redraw, after which onBindViewHolder looks up the entry for each
 * position and lets the holder fill its row.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.login.security.SecurityService;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalSearchAdapter extends RecyclerView.Adapter<GlobalSearchViewHolder> {
    private final Context context;
    private final Boolean bkboModeEnabled;
    private final String bookmarksName;
    private final String bookmarksOwner;

    /**
     * Package-visible and replaced wholesale by setItems, which stores the caller's list reference
     * as it is.
     */
    List<SearchCatalog> items = new ArrayList<>();

    private final CatalogSession localizer;
    private final ElementRepository catalogManager;
    private final SecurityService loginService;
    private final Settings settings;
    private final ShelfTitleResolver pathResolver;
    private final File directory;
    private final PurchaseView purchaseHandler;
    private String query;

    public GlobalSearchAdapter(Context context, String query, CatalogSession localizer, ElementRepository catalogManager, SecurityService loginService, Settings settings, ShelfTitleResolver pathResolver, File directory, PurchaseView purchaseHandler, Boolean bkboModeEnabled, String bookmarksName, String bookmarksOwner) {
        this.context = context;
        this.query = query;
        this.localizer = localizer;
        this.catalogManager = catalogManager;
        this.loginService = loginService;
        this.settings = settings;
        this.pathResolver = pathResolver;
        this.directory = directory;
        this.purchaseHandler = purchaseHandler;
        this.bkboModeEnabled = bkboModeEnabled;
        this.bookmarksName = bookmarksName;
        this.bookmarksOwner = bookmarksOwner;
    }

    /**
     * Walks the list counting entries until the counter equals position, so it works for any List
     * implementation; a position at or beyond the list size returns null.
     */
    public SearchCatalog getItem(int position) {
        int i = 0;
        for (SearchCatalog item : items) {
            if(i == position) {
                return item;
            }
            i++;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(GlobalSearchViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public GlobalSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself;
        // passing the parent still lets the row's layout params be resolved against it.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_search_list_item, parent, false);
        return new GlobalSearchViewHolder(view, context, query, localizer, settings, pathResolver,
                catalogManager, loginService, this.directory, this.purchaseHandler, this.bkboModeEnabled, bookmarksName, bookmarksOwner);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, since no per-item difference is computed.
     */
    public void setItems(List<SearchCatalog> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * The id is just the position, so it identifies a slot in the list, not a particular catalog.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
