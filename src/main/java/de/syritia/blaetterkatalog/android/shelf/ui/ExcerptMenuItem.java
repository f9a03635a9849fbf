/*
 * Builds a sidebar menu entry that opens an example edition in the catalog viewer. isEnabled shows
 * the entry only when the base class allows it, the current section is not the news feed, and the
 * checker reports an example edition. On selection the entry first warns when the device is
 * offline. It then asks the checker for the example edition and waits for a callback. On error
 * code 0 it builds a viewer intent from the returned URLs, a map of settings and the catalog
 * configuration; any other outcome shows a 404 toast. Only settings and bkboModeEnabled can be
 * reassigned after construction.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BaseApplication;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.errors.InvalidSettingException;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.util.ConnectivityUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionChecker;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.example.ExampleEditionResult;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.catalogconfig.CatalogConfig2;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.GroupButtonItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.MenuItem2;
import de.syritia.blaetterkatalog.xcore.android.api.Blaetterkatalog;

import java.util.HashMap;
import java.util.Map;

public class ExcerptMenuItem extends BaseNavigationMenuItem {

    private final BaseApplication app;
    /**
     * May be null: isEnabled, onSelected and getIconResId all check for null, so a missing checker
     * disables the entry instead of crashing.
     */
    protected final ExampleEditionChecker editionStore;
    protected final CatalogSession resources;
    /**
     * Read only when the check succeeds, for the TOC path, two raw keys and the catalog settings
     * map.
     */
    protected Settings settings;
    protected Boolean bkboModeEnabled;

    protected final String bookmarksKey;
    protected final String bookmarksPersistence;

    public ExcerptMenuItem(BaseApplication app,
                           ExampleEditionChecker editionStore,
                           CatalogSession resources,
                           Settings settings,
                           Boolean bkboModeEnabled,
                           String bookmarksPersistenceKey,
                           String bookmarksPersistenceType) {
        this.app = app;
        this.editionStore = editionStore;
        this.resources = resources;
        this.settings = settings;
        this.bkboModeEnabled = bkboModeEnabled;
        this.bookmarksKey = bookmarksPersistenceKey;
        this.bookmarksPersistence = bookmarksPersistenceType;
    }

    @Override
    public int getSortOrder() {
        return 20;
    }

    @Override
    public String getTitle2() {
        return resources.getStringLookup().getText(R.string.sidebar_menu_item_excerpt);
    }

    @Override
    protected BaseApplication getAppContext() {
        return app;
    }

    @Override
    public boolean isEnabled() {

        if (!super.isEnabled()) {
            return false;
        }
        // state is inherited from the base class; in the news feed section the entry stays
        // disabled whatever the edition status is.
        if (state == MenuItem2.MenuSection.NEWSFEED) {
            return false;
        }

        return editionStore != null && editionStore.isExampleEdition();
    }

    @Override
    public void onSelected() {
        // isCheckable returns true here, so the warning depends only on connectivity. The toast
        // does not stop the check below from running.
        if (isCheckable() && !ConnectivityUtils.isConnected(getAppContext())) {
            Toast.makeText(getAppContext().getContext(), resources.getStringLookup().getText(R.string.download_error_no_internet), Toast.LENGTH_LONG).show();
        }

        if (editionStore != null) {
            editionStore.checkExampleEdition(getAppContext(), new ExampleEditionChecker.Callback2() {
                @Override
                public void onResult(ExampleEditionResult result) {

                    // Zero means success and uses the URLs in the result; every other code falls
                    // through to the 404 toast.
                    if (result.getErrorCode() == 0) {

                        // Flat string map passed to the viewer. String.valueOf on a null Boolean
                        // yields "null" rather than throwing.
                        Map<String, String> symbolicNames = new HashMap<>();
                        symbolicNames.put("kiosk_enabled", "true");
                        symbolicNames.put("bkbo_mode_enabled", String.valueOf(bkboModeEnabled));
                        symbolicNames.put("toc_filename", CatalogConfig2.INSTANCE.getTocPath(resources, settings));
                        // The defaults "20" and "false" are passed through as strings when the
                        // settings lack these keys.
                        symbolicNames.put("page.range.max.pages", settings.getRawString("page.range.max.pages", "20"));
                        symbolicNames.put("legacy.search.highlight.url.enabled", settings.getRawString("legacy.search.highlight.url.enabled", "false"));

                        try {
                            // getActivity comes from the base class and must be non-null when the
                            // callback runs. If an InvalidSettingException is raised while
                            // building the intent, the user gets the same 404 toast as a failed
                            // check.
                            getActivity().startActivity(
                                    new Blaetterkatalog.Builder(getActivity(), "example_edition", result.getCatUrl())
                                            .withSearchURL(result.getSearchUrl())
                                            .withCatalogName("Example Edition")
                                            .withTranslations(CatalogConfig2.INSTANCE.getProductStrings(resources))
                                            .withSettings(symbolicNames)
                                            .withSettings(CatalogConfig2.INSTANCE.getCatalogInfo(resources))
                                            .withSettings(CatalogConfig2.INSTANCE.getCatalogSettings(settings))
                                            .withBookmarksPersistenceInfo(bookmarksKey, bookmarksPersistence)
                                            .buildIntent());

                        } catch (InvalidSettingException ex) {
                            Toast.makeText(getAppContext().getContext(), resources.getStringLookup().getText(R.string.http_error_404), Toast.LENGTH_SHORT).show();
                            // Only the stack trace is kept; no error details reach the user.
                            ex.printStackTrace();
                        }
                    } else {
                        Toast.makeText(getAppContext().getContext(), resources.getStringLookup().getText(R.string.http_error_404), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    public int getIconResId() {
        // Falls back to 0, meaning no resource, when there is no checker.
        return editionStore != null ? editionStore.getIconResId() : 0;
    }

    @Override
    public Boolean isCheckable() {
        return true;
    }

    @Override
    public GroupButtonItem getParent() {
        // A null parent keeps the entry at the top level of the menu rather than inside a group.
        return null;
    }

}
