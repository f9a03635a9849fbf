/*
 * A side-menu entry for a configurable button whose URL and label come from settings, with a
 * localized label as the fallback.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.sidemenu;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class CreateButtonMenuItem implements SidemenuItem {
    private final Settings settings;
    private final CatalogSession strings;

    public CreateButtonMenuItem(Settings settings, CatalogSession strings) {
        this.settings = settings;
        this.strings = strings;
    }

    @Override
    public String getUrl() {
        // Empty when unset, which makes isValid return false.
        return settings.getStringWithDefault("sidemenu.create.button.url", "");

    }

    @Override
    public String getLabel() {
        String label = settings.getStringWithDefault("sidemenu.create.button.label", "");
        // A null or empty configured label falls back to the localized default text.
        return label == null || label.isEmpty() ? strings.getStringLookup().getText(R.string.sidebar_menu_item_custom_button) : label;
    }

    @Override
    public int getIconResId() {
        return R.drawable.ic_customitem;
    }

    @Override
    public boolean isValid() {
        // The null checks run before the getters use the fields. Because getLabel falls back to
        // localized text, validity mostly depends on the URL being set.
        return settings != null && strings != null && !getLabel().isEmpty() && !getUrl().isEmpty();
    }
}
