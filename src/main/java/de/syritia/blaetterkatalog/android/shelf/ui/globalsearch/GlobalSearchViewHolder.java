/*
 * Renders one global search hit and opens its catalog when tapped. bind fills the thumbnail,
 * title, breadcrumb path, hit count and highlighted snippet, mixing data from the local
 * ElementRepository entry with the search result's own fields. A click goes to openCatalog, which
 * resolves the catalog the same way or builds an online-only CatalogElement from the hit, sends
 * unpurchased catalogs that have products to the purchase dialog, and otherwise builds a viewer
 * Intent through the Blaetterkatalog builder with file path, search URL, initial query and
 * settings. All collaborators arrive through the constructor from the adapter.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.login.security.SecurityService;

import com.squareup.picasso.Picasso;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.ElementRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.CatalogElement;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model2.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.cfl.domain.common.util.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.catalogconfig.CatalogConfig2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseView;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.search.SearchCatalog;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class GlobalSearchViewHolder extends RecyclerView.ViewHolder {
    private ImageView thumbnailView;
    private TextView titleView;
    private TextView pathView;
    private TextView pagesView;
    private TextView snippetView;

    protected Context context;
    protected final String initialQuery;
    protected final CatalogSession localizer;
    protected final Settings settings;
    protected final ShelfTitleResolver pathResolver;
    public final ElementRepository catalogManager;
    public final SecurityService loginService;
    protected final File directory;
    protected final PurchaseView purchaseHandler;
    protected Boolean bkboModeEnabled;
    protected final String bookmarksName;
    protected final String bookmarksOwner;


    private View itemView;

    public GlobalSearchViewHolder(View itemView, Context context, String initialQuery, CatalogSession localizer, Settings settings, ShelfTitleResolver pathResolver, ElementRepository catalogManager, SecurityService loginService, File directory, PurchaseView purchaseHandler, Boolean bkboModeEnabled, String bookmarksName, String bookmarksOwner) {
        super(itemView);

        this.context = context;
        this.initialQuery = initialQuery;
        this.localizer = localizer;
        this.settings = settings;
        this.pathResolver = pathResolver;
        this.catalogManager = catalogManager;
        this.loginService = loginService;
        this.directory = directory;
        this.purchaseHandler = purchaseHandler;
        this.bkboModeEnabled = bkboModeEnabled;

        this.itemView = itemView;
        thumbnailView = itemView.findViewById(R.id.global_search_thumbnail);
        titleView = itemView.findViewById(R.id.global_search_title);
        pathView = itemView.findViewById(R.id.global_search_path);
        pagesView = itemView.findViewById(R.id.global_search_pages);
        snippetView = itemView.findViewById(R.id.global_search_surrounding_text);
        this.bookmarksName = bookmarksName;
        this.bookmarksOwner = bookmarksOwner;
    }

    /**
     * Looks up the locally known catalog for the hit's id; bind and openCatalog both check the
     * result for null.
     */
    private Element2 findCatalog(SearchCatalog catalog) {
        return this.catalogManager.getElementByIdentifier(catalog.getCatId());
    }
    

    /**
     * Picks the search URL for the viewer: the hit's own URL wins when non-empty, then the
     * catalog's, else null. Example: an empty hit URL and a set catalog URL give the catalog URL.
     */
    protected static String findSearchUrl(Element2 catalog, SearchCatalog searchCatalog ) {
        String pageRangeSearchUrl = searchCatalog.getSearchUrl();
        if(StringUtils.isNotEmpty(pageRangeSearchUrl)) {
            return pageRangeSearchUrl;
        } else if(StringUtils.isNotEmpty(catalog.getSearchUrl())) {
            return catalog.getSearchUrl();
        } else {
            return null;
        }
    }

    public void bind(final SearchCatalog searchCatalog) {
        // The listener is set again on every bind, so a recycled row opens the catalog it
        // currently shows, not the one it was first bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCatalog(searchCatalog);
            }
        });

        Element2 catalog = findCatalog(searchCatalog);

        String coverUrl;
        // A non-empty cover URL from the hit takes precedence; otherwise the repository element's
        // cover is used, and with no element the URL stays null.
        if (searchCatalog.getCoverUrl().isEmpty()) {
            coverUrl = catalog != null ? catalog.getCoverUrl() : null;
        } else {
            coverUrl = searchCatalog.getCoverUrl();
        }

        Picasso.get().load(coverUrl).into(thumbnailView);

        String title;
        // The title comes from the local element when one exists, else from the name carried by
        // the hit.
        if (catalog != null) {
            title = catalog.getName();
        } else {
            title = searchCatalog.getCatName();
        }

        titleView.setText(title);

        StringBuilder sb = new StringBuilder();
        for (String element : searchCatalog.getElements()) {
            sb.append(element + " > ");
        }
        // Each element is appended with a trailing " > ", so the last three characters are cut
        // off: elements A and B build "A > B > " and display "A > B". With no elements the path
        // text is not set.
        if (sb.length() > 0) {
            pathView.setText(sb.substring(0, sb.length() - 3));
        }

        // Exactly one hit uses the singular string; zero or several use the plural, and both are
        // formatted with the count, so 3 hits fill the plural pattern with 3.
        if (searchCatalog.getPageHits() == 1) {
            pagesView.setText(String.format(localizer.getStringLookup().getText(R.string.global_search_panel_hits_on_singular), searchCatalog.getPageHits()));
        } else {
            pagesView.setText(String.format(localizer.getStringLookup().getText(R.string.global_search_panel_hits_on_plural), searchCatalog.getPageHits()));
        }
        // Drop the alpha byte so the color fits an HTML font tag
        String accentColor = Integer.toHexString(context.getResources().getColor(R.color.base_tint_color));
        // Integer.toHexString drops leading zeros, so only an eight-digit result is cut to its
        // last six digits, e.g. ff1a2b3c becomes #1a2b3c; shorter results are prefixed with # as
        // they are.
        accentColor = "#" + (accentColor.length() == 8 ? accentColor.substring(2, accentColor.length()) : accentColor);

        String text = searchCatalog.getText();
        // Matches in the snippet arrive wrapped in em tags; they are swapped for font tags in the
        // accent color so Html.fromHtml draws the matches colored.
        text = text.replaceAll("<em>", "<font color='" + accentColor + "'>");
        text = text.replaceAll("</em>", "</font>");

        snippetView.setText(Html.fromHtml("..." + text));
    }

    /**
     * Builds an element from the hit alone, for catalogs absent from the repository: it is marked
     * ONLINE, purchase state and products are copied, and the four URLs are stored as attributes
     * under the shown keys.
     */
    protected CatalogElement createCatalog(SearchCatalog searchCatalog) {
        CatalogElement cat = new CatalogElement();
        cat.setIdentifier( searchCatalog.getCatId() );
        cat.setName( searchCatalog.getCatName() );
        cat.setPurchased( searchCatalog.isPurchased() );
        cat.setProducts( searchCatalog.getProducts() );
        cat.setDownloadStatus( DownloadStatus.ONLINE );

        cat.putAttribute("cat_url", searchCatalog.getCatUrl());
        cat.putAttribute("cover_url", searchCatalog.getCoverUrl());
        cat.putAttribute("search_url", searchCatalog.getSearchUrl());
        cat.putAttribute("preview_url", searchCatalog.getPreviewUrl());
        
        return cat;
    }

    protected void openCatalog(SearchCatalog searchCatalog) {
        Element2 catalog = this.catalogManager.getElementByIdentifier(searchCatalog.getCatId());

        // Falling back to a catalog built from the hit lets catalogs never stored locally still be
        // opened.
        if (catalog == null) {
            catalog = createCatalog(searchCatalog);
        }
        if (catalog == null) {
            return;
        }

        boolean needsPurchase = !catalog.isPurchased();

        // Only CatalogElements can have a purchase/product entry
        if (needsPurchase && (catalog instanceof CatalogElement)) {
            CatalogElement catalogElement = (CatalogElement) catalog;
            // With products present the purchase dialog is offered for the first product and the
            // method returns without opening the catalog, also when no purchase view was supplied;
            // an unpurchased element with an empty product list opens normally.
            if (catalogElement.getProducts().size() > 0) {
                if (this.purchaseHandler != null) {
                    this.purchaseHandler.showDialog(catalogElement.getProducts().get(0), catalogElement, true);
                }
                return;
            }
        }

        Intent intent = null;
        String catalogFilePath = null;

        // Offline catalogs resolve to a file in the configured directory whose name is derived
        // from the resolver's display title.
        if (catalog.isAvailableOffline()) {
            catalogFilePath = new File(this.directory, catalog.getLocalFileName(this.pathResolver.getDisplayTitle(catalog))).getAbsolutePath();
        }

        String catalogUrl = this.pathResolver.getDisplayTitle(catalog);
        // The catalog counts as a preview when the resolver's value equals its preview URL; this
        // flag feeds preview_enabled.
        boolean catalogIsPreview = catalogUrl.equals(catalog.getPreviewUrl());
        try {
            // Without a usable local path, the resolver's value is passed as the catalog location
            // instead.
            if (catalogFilePath == null || catalogFilePath.trim().isEmpty()) {
                catalogFilePath = catalogUrl;
            }

            Map<String, String> settingsMap = new HashMap<>();
            settingsMap.put("preview_enabled", String.valueOf(catalogIsPreview));

            // Login is requested only when login mode is enabled in settings and the current
            // session's user is not active.
            settingsMap.put("login_enabled", String.valueOf(settings.getBoolean("loginmode.enabled", "false") &&
                    !loginService.getSession().getUser().isActive()));
            settingsMap.put("bkbo_mode_enabled", String.valueOf(this.bkboModeEnabled));
            settingsMap.put("toc_filename", CatalogConfig2.INSTANCE.getTocPath(this.localizer, this.settings));
            // Both raw values fall back to their defaults, "20" and "false", so the viewer
            // receives these keys even when they are unset.
            settingsMap.put("page.range.max.pages", settings.getRawString("page.range.max.pages", "20"));
            settingsMap.put("legacy.search.highlight.url.enabled", settings.getRawString("legacy.search.highlight.url.enabled", "false"));

            // withSettings is called three times, once with this map and twice with CatalogConfig2
            // data, and bookmarks are tied to the name and owner passed down from the adapter.
            intent = new Blaetterkatalog.Builder(this.context, catalog.getIdentifier(), catalogFilePath)
                    .withCatalogName( catalog.getName() )
                    .withCatalogVersion( catalog.getVersion() )
                    .withSearchURL ( findSearchUrl(catalog, searchCatalog) )
                    .withPageId( catalog.getLastOpenedPageId() )
                    .withSearchInitialQuery(initialQuery)
                    .withTranslations( CatalogConfig2.INSTANCE.getProductStrings(this.localizer) ) // translations
                    .withSettings( settingsMap )
                    .withSettings( CatalogConfig2.INSTANCE.getCatalogInfo(this.localizer) )
                    .withSettings( CatalogConfig2.INSTANCE.getCatalogSettings(this.settings) )
                    .withBookmarksPersistenceInfo( bookmarksName, bookmarksOwner )
                    .buildIntent();
        } catch (InvalidSettingException ex) {
            // On an invalid setting the error is only logged; intent stays null, so the tap opens
            // nothing.
            Timber.d("Error creating catalog-intent: " + ex.getMessage());
        }

        if (intent != null) {
            // Both known activities launch the viewer with a result request so they get its result
            // back; any other context starts it without one.
            if (this.context instanceof ShelfActivity) {
                ((ShelfActivity) this.context).startActivityForResult(intent, 43);
            } else if (this.context instanceof GlobalSearchActivity) {
                ((GlobalSearchActivity) this.context).startActivityForResult(intent, 43);
            } else {
                this.context.startActivity(intent);
            }
        }
    }
}
