/*
 * Chooses and keeps the display language from a fixed list of GUI languages. The constructor
 * indexes the list by code and picks a starting language from the saved setting, the device
 * locale, the session's target group and then the first list entry. Selection goes through
 * containsLanguage, which stores the language, writes its code to shared preferences and posts a
 * LanguageChange event.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.CatalogSession;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.Language;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.model.LanguageRepository;
import de.syritia.blaetterkatalog.android.codebase.app.language.state.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.GuiLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisplayLanguageManager implements LanguageRepository {
    private final List<Language> languages = new ArrayList<>();
    private final Map<String, Language> languagesByCode = new HashMap<>();
    private final Settings settings;
    private final CatalogSession languageContext;
    private Language currentLanguage;
    private final Bus eventBus;

    /**
     * The event bus is assigned before restoreLanguage runs because applying a starting language
     * posts a change event.
     */
    public DisplayLanguageManager(Settings settings, ArrayList<GuiLanguage> languages, CatalogSession languageContext, Bus eventBus) {
        this.settings = settings;
        this.languages.addAll(languages);
        this.languageContext = languageContext;
        this.eventBus = eventBus;

        restoreLanguage();
    }

    private void restoreLanguage() {
        Language newDisplayLanguage = null;
        String defaultLanguage = settings.getString("bkdisplaylanguage");

        // The code map must be filled before any findLanguage call below, or every lookup would
        // return null.
        for(Language language : languages) {
            this.languagesByCode.put(language.getCode(), language);
        }

        if(newDisplayLanguage == null && defaultLanguage != null) {
            newDisplayLanguage = this.findLanguage(defaultLanguage);
        }

        if(newDisplayLanguage == null) {
            newDisplayLanguage = this.findLanguage(Locale.getDefault().getLanguage());
        }

        if (newDisplayLanguage == null && this.languageContext != null) {
            newDisplayLanguage = this.findLanguage(this.languageContext.getTargetGroup());
        }

        // Example: with no session, and saved code "xx" and device language "yy" both missing from
        // the map, the first list entry is taken.
        if (newDisplayLanguage == null && languages.size() > 0) {
            newDisplayLanguage = this.languages.get(0);
        }

        // With an empty list nothing can be found, so the saved code is removed.
        if(newDisplayLanguage == null) {
            this.currentLanguage = null;
            this.settings.removeValue("bkdisplaylanguage", Settings.StorageType.SHARED_PREFS);

        } else if(!newDisplayLanguage.equals(this.currentLanguage)) {
            // Only the constructor reaches this, while currentLanguage is still null, so a found
            // language is always applied and announced with a null old language.
            this.containsLanguage(newDisplayLanguage);
        }
    }

    @Override
    public Language findLanguage(String code) {
        Language result = null;

        // An unknown code falls back to the target group's language if that one is listed,
        // otherwise null.
        if (this.languagesByCode.containsKey(code)) {
            result = this.languagesByCode.get(code);

        } else if(this.languageContext != null && this.languageContext.getTargetGroup() != null && this.languagesByCode.containsKey(this.languageContext.getTargetGroup())) {
            result = this.languagesByCode.get(this.languageContext.getTargetGroup());
        }

        return result;
    }

    @Override
    public List<Language> getLanguages() {
        return this.languages;
    }

    @Override
    public Language getDefaultLanguage() {
        return this.currentLanguage;
    }

    @Override
    public boolean containsLanguage(Language value) {
        Language oldLanguage = this.getDefaultLanguage();
        boolean result = false;

        // Returns true only when a different, non-null language was set; null or the current
        // language changes nothing and posts no event.
        if (value != null && !value.equals(oldLanguage)) {
            this.currentLanguage = value;

            this.settings.putValue("bkdisplaylanguage", value.getCode(), Settings.StorageType.SHARED_PREFS);
            this.eventBus.post(new LanguageChange(oldLanguage, this.currentLanguage, LanguageChange.LanguageType.DISPLAY_LANGUAGE));

            result = true;
        }

        return result;
    }
}
