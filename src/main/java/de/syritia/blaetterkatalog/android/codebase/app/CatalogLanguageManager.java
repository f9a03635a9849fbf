/*
 * Holds the catalog languages offered to the user and the currently selected one. The constructor
 * picks the initial selection through restoreLanguage. containsCatalog acts as the setter: it
 * stores a new selection, persists its code in shared preferences under bkcataloglanguage and
 * posts a LanguageChange event on the bus. getCatalogs returns the internal list itself.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogRepository;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatalogLanguageManager implements CatalogRepository {
    private final List<Catalog> languages = new ArrayList<>();
    private final Settings settings;
    private final CatalogSession languageContext;
    private Catalog currentLanguage;
    private final Bus eventBus;

    public CatalogLanguageManager(Settings settings, ArrayList<CatalogLanguage> languages, CatalogSession languageContext, Bus eventBus) {
        this.settings = settings;
        this.languages.addAll(languages);
        this.languageContext = languageContext;
        this.eventBus = eventBus;

        restoreLanguage();
    }

    /**
     * Fallback order: saved code, then the device locale's country code, then the session's
     * default from getCatalogUrl, then the first listed catalog. For example, with no saved code,
     * locale de_DE and a catalog coded "DE", that catalog is chosen.
     */
    private void restoreLanguage() {
        Catalog newCatalogLanguage = null;
        String defaultLanguage = settings.getString("bkcataloglanguage");

        if (newCatalogLanguage == null) {
            newCatalogLanguage = this.findCatalog(defaultLanguage);
        }

        if (newCatalogLanguage == null) {
            newCatalogLanguage = this.findCatalog(Locale.getDefault().getCountry());
        }

        if (newCatalogLanguage == null && this.languageContext != null) {
            newCatalogLanguage = this.findCatalog(this.languageContext.getCatalogUrl());
        }

        if (newCatalogLanguage == null && languages.size() > 0) {
            newCatalogLanguage = this.languages.get(0);
        }

        // No catalog at all: the selection and the saved key are both cleared, so a stale code is
        // not reapplied later.
        if (newCatalogLanguage == null) {
            this.currentLanguage = null;
            this.settings.removeValue("bkcataloglanguage", Settings.StorageType.SHARED_PREFS);

        } else if (!newCatalogLanguage.equals(this.currentLanguage)) {
            // Runs during construction, so the code is saved and a LanguageChange event is posted
            // before the constructor returns.
            this.containsCatalog(newCatalogLanguage);
        }
    }

    @Override
    public Catalog findCatalog(String code) {
        Catalog result = null;

        // Null or empty codes match nothing; otherwise the first catalog whose code is exactly
        // equal (case-sensitive) wins.
        if(code != null && !code.isEmpty()) {
            for(Catalog language : this.languages) {
                if(language.getCode().equals(code)) {
                    result = language;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public List<Catalog> getCatalogs() {
        return this.languages;
    }

    @Override
    public boolean containsCatalog(Catalog value) {
        Catalog oldCatalog = this.getDefaultCatalog();
        boolean result = false;

        // Null or an unchanged selection returns false without saving or posting, so the same
        // catalog never triggers a second event.
        if (value != null && !value.equals(oldCatalog)) {
            this.currentLanguage = value;

            this.settings.putValue("bkcataloglanguage", value.getCode(), Settings.StorageType.SHARED_PREFS);
            // The event carries the previous selection, which is null on the first choice.
            this.eventBus.post(new LanguageChange(oldCatalog, currentLanguage, LanguageChange.LanguageType.CATALOG_LANGUAGE));

            result = true;
        }

        return result;
    }

    @Override
    public Catalog getDefaultCatalog() {
        return this.currentLanguage;
    }
}
